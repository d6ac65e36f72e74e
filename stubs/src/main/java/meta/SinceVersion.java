package meta;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Stand-in for Kotlin's @SinceKotlin. */
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.METHOD})
public @interface SinceVersion {
    String version();
}
