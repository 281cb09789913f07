/*
 * TextView that, when measured with exact width and height after it already has a size, rewrites
 * its own text with explicit line breaks so that each line fits the content width. splitText
 * measures each existing line with the view's Paint and breaks any overlong line character by
 * character. onMeasure sets the result as the new text before the normal measure runs.
 * setAutoSplitEnabled turns the rewrite off.
 */
package com.minebex.vcloudpro.view;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class JustfyTextView extends TextView {
    private boolean autoSplit = true;

    public JustfyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JustfyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 截取TextView显示的文本并重新格式化文本
     *
     * @param tv 需要截取的TextView
     * @return 经过格式化后的重新组装的文本
     */
    private String splitText(TextView tv) {
        String text = tv.getText().toString();
        Paint paint = tv.getPaint();
        // Content width is the view width minus left and right padding, the space a line may fill.
        float width = tv.getWidth() - tv.getPaddingLeft() - tv.getPaddingRight();

        String[] oldTextLines = text.replaceAll("\r", "").split("\n"); //移除回车
        StringBuilder newText = new StringBuilder();

        for (int i = 0; i < oldTextLines.length; i++) {
            String line = oldTextLines[i];
            float lineWidth = paint.measureText(line);
            if (lineWidth <= width) {
                newText.append(line);
            } else {
                lineWidth = 0;
                for (int j = 0; j != line.length(); ++j) {
                    char c = line.charAt(j);
                    float charWidth = paint.measureText(String.valueOf(c));
                    lineWidth += charWidth;
                    // A character is kept when the running width fits, or when it is the first on
                    // a new line (lineWidth == charWidth). That second case lets a character wider
                    // than the view sit alone instead of looping forever. For example, with width
                    // 100 and 40-pixel characters, two fit (80); the third makes 120, so a break
                    // is added, j steps back, and that character starts the next line at 40.
                    if (lineWidth <= width || lineWidth == charWidth) {
                        newText.append(c);
                    } else {
                        newText.append("\n");
                        j--;//回退一个位置。
                        lineWidth = 0;
                    }
                }
            }
            newText.append("\n");
        }

        if (!text.endsWith("\n")) { //非回车结尾的去掉末尾的回车
            newText.deleteCharAt(newText.length() - 1);
        }

        return newText.toString();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        if (widthMode == View.MeasureSpec.EXACTLY && heightMode == View.MeasureSpec.EXACTLY
                && getWidth() > 0 && getHeight() > 0 && autoSplit) {
            String newText = splitText(this);
            // Empty text splits to an empty string, which is not set, leaving the text unchanged.
            if (!TextUtils.isEmpty(newText)) {
                // Later measures re-split the already wrapped text, whose lines now fit, so it
                // stays the same until the width changes.
                setText(newText);
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 设置是否自动分隔文字
     *
     * @param enable true-自动分隔，false-不自动分隔，由TextView自己处理换行
     */
    public void setAutoSplitEnabled(boolean enable) {
        this.autoSplit = enable;
    }
}
