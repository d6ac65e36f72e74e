package annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface ExposeRule {

    /**
     * Return if the field can be serializable.
     *
     * @return if the field can be serializable.
     */
    boolean serialize() default true;

    /**
     * Return if the field can be deserializable.
     *
     * @return if the field can be deserializable.
     */
    boolean deserialize() default true;
}
