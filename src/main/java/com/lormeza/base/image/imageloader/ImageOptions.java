package com.lormeza.base.image.imageloader;

/**
 * How ImageLoader shows one image: drawables while loading and on failure (0 = keep what the view shows), corner
 * radius in pixels (0 = square corners), and whether the memory and disk caches are used.
 */
public class ImageOptions {

    final int loadingRes;
    final int errorRes;
    final int radius;
    final boolean cacheEnabled;

    private ImageOptions(Builder builder) {
        loadingRes = builder.loadingRes;
        errorRes = builder.errorRes;
        radius = builder.radius;
        cacheEnabled = builder.cacheEnabled;
    }

    public static class Builder {
        private int loadingRes;
        private int errorRes;
        private int radius;
        private boolean cacheEnabled;

        public Builder setLoadingRes(int loadingRes) {
            this.loadingRes = loadingRes;
            return this;
        }

        public Builder setErrorRes(int errorRes) {
            this.errorRes = errorRes;
            return this;
        }

        public Builder setRadius(int radius) {
            this.radius = radius;
            return this;
        }

        /**
         * Keeps loaded images in the memory and disk caches; without it each display loads anew.
         */
        public Builder setCacheEnabled() {
            this.cacheEnabled = true;
            return this;
        }

        public ImageOptions build() {
            return new ImageOptions(this);
        }
    }
}
