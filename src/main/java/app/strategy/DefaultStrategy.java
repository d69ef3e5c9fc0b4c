package app.strategy;

import app.core.UploadStrategy;

/** Strategy 3: the default timing of {@link UploadStrategy}. */
public class DefaultStrategy extends UploadStrategy {
}
