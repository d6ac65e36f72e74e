package meta;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Stand-in for Kotlin's class metadata annotation. */
@Retention(RetentionPolicy.RUNTIME)
public @interface ClassMetadata {
    int[] metadataVersion() default {};

    String[] partNames() default {};

    int flags() default 0;

    int k() default 1;
}
