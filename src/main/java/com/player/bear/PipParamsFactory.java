package com.player.bear;

import android.app.PictureInPictureParams;

public final class PipParamsFactory {
    /**
     * Each call returns a new builder, so callers never share settings. PictureInPictureParams
     * exists only from API level 26.
     */
    public static PictureInPictureParams.Builder createPipBuilder() {
        return new PictureInPictureParams.Builder();
    }
}
