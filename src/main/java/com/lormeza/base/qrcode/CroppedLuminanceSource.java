package com.lormeza.base.qrcode;

import android.graphics.Bitmap;

import com.google.zxing.LuminanceSource;

/**
 * This class is descended from LuminanceSource and represents a subset of the raw data
 * provided by the camera.
 */
public final class CroppedLuminanceSource extends LuminanceSource {

    private final byte[] data;
    private final int stride;
    private final int dataHeight;
    private final int left;
    private final int top;

    public CroppedLuminanceSource(byte[] data, int stride, int dataHeight, int left, int top,
                                  int width, int height) {
        super(width, height);

        if (left + width > stride || top + height > dataHeight) {
            throw new IllegalArgumentException("Crop rectangle does not fit within image data.");
        }

        this.data = data;
        this.stride = stride;
        this.dataHeight = dataHeight;
        this.left = left;
        this.top = top;
    }

    /**
     * Renders the cropped area as an opaque greyscale bitmap.
     *
     * @return a new ARGB_8888 bitmap of the cropped size.
     */
    public Bitmap toBitmap() {
        int width = getWidth();
        int height = getHeight();
        int[] pixels = new int[width * height];
        byte[] yuv = data;
        int inputOffset = top * stride + left;

        for (int y = 0; y < height; y++) {
            int outputOffset = y * width;
            for (int x = 0; x < width; x++) {
                int grey = yuv[inputOffset + x] & 0xff;
                pixels[outputOffset + x] = 0xFF000000 | (grey * 0x00010101);
            }
            inputOffset += stride;
        }

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    @Override
    public byte[] getMatrix() {
        int width = getWidth();
        int height = getHeight();

        // If the caller asks for the entire underlying image, save the copy and give them the
        // original data.
        if (width == stride && height == dataHeight) {
            return data;
        }

        int area = width * height;
        byte[] matrix = new byte[area];
        int inputOffset = top * stride + left;

        // If the width matches the full width of the underlying data, perform a single copy.
        if (width == stride) {
            System.arraycopy(data, inputOffset, matrix, 0, area);
            return matrix;
        }

        // Otherwise copy one cropped row at a time.
        byte[] yuv = data;
        for (int y = 0; y < height; y++) {
            int outputOffset = y * width;
            System.arraycopy(yuv, inputOffset, matrix, outputOffset, width);
            inputOffset += stride;
        }
        return matrix;
    }

    @Override
    public byte[] getRow(int y, byte[] row) {
        if (y < 0 || y >= getHeight()) {
            throw new IllegalArgumentException("Requested row is outside the image: " + y);
        }
        int width = getWidth();
        if (row == null || row.length < width) {
            row = new byte[width];
        }
        int offset = (y + top) * stride + left;
        System.arraycopy(data, offset, row, 0, width);
        return row;
    }

    @Override
    public boolean isCropSupported() {
        return true;
    }

}
