/*
 * Shows password text as a row of bullet characters. The returned sequence keeps the source's
 * length but answers every character read with the same dot.
 */
package com.dordeno.base_library.view;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

public class DotPasswordTransformation extends PasswordTransformationMethod {
    @Override
    public CharSequence getTransformation(CharSequence source, View view) {
        return new DotMaskCharSequence(source);
    }

    /**
     * A read-only view over the source text: length comes from the text, and each character read
     * gives a fixed bullet.
     */
    private class DotMaskCharSequence implements CharSequence {
        private CharSequence text;

        public DotMaskCharSequence(CharSequence text) {
            this.text = text;
        }

        @Override
        public int length() {
            return text.length();
        }

        @Override
        public char charAt(int index) {
            // 返回固定的黑点字符（•）
            return '\u2022';
        }

        @Override
        public CharSequence subSequence(int start, int end) {
            // The slice is wrapped again so that any part of the text also stays masked.
            return new DotMaskCharSequence(text.subSequence(start, end));
        }
    }
}
