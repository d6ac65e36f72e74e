package model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Stand-in for Play Core's int-def annotation InstallStage. */
@Retention(RetentionPolicy.SOURCE)
public @interface InstallStage {
}
