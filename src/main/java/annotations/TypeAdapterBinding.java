package annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.FIELD})
public @interface TypeAdapterBinding {

    /**
     * Return type adapter class of this annotation.
     *
     * @return type adapter class.
     */
    Class<?> value();

    /**
     * Return the value indicating whether it is enable null safe.
     *
     * @return whether it is enable null safe.
     */
    boolean nullSafe() default true;
}
