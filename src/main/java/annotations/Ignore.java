/*
 * Field annotation kept at runtime so reflection can read it; value() has no default, so each use
 * must state one.
 */
package annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface Ignore {
    /**
     * Return the field's name in JSON; empty for the field's own name.
     *
     * @return the field's name in JSON.
     */
    String value();
}
