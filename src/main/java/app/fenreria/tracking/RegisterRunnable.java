/*
 * Runnable wrapper for tryRegister, which does nothing if registered, a request is pending or a
 * retry timer is armed.
 */
package app.fenreria.tracking;

public class RegisterRunnable implements Runnable {

    public final FenreRiaRegisterManager registrar;

    public RegisterRunnable(FenreRiaRegisterManager registrar) {
        this.registrar = registrar;
    }

    @Override
    public void run() {
        FenreRiaRegisterManager.tryRegister(registrar);
    }
}
