/*
 * Text field for an antenna height that accepts only digits and the default locale's decimal
 * separator, with at most one separator in the text. init, which every constructor calls, builds
 * the locale number format and installs the key listener. getAntennaHeightValue parses the text
 * with that same format, so typing and parsing agree on the separator.
 */
package com.esri.arcgis.app.views.settings.locationprovider;

import android.annotation.TargetApi;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.NumberKeyListener;
import android.util.AttributeSet;
import android.widget.EditText;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

/**
 * {@link android.widget.EditText} that validates antenna height input
 */
public class AntennaHeightEditText extends EditText {

    private NumberFormat mNumberFormat;

    public AntennaHeightEditText(Context context) {
        super(context);
        init();
    }

    public AntennaHeightEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AntennaHeightEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(21)
    public AntennaHeightEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // The cast on the next line expects this to be a DecimalFormat.
        mNumberFormat = DecimalFormat.getNumberInstance(Locale.getDefault());
        DecimalFormatSymbols symbols = ((DecimalFormat)mNumberFormat).getDecimalFormatSymbols();

        /* Enforce a valid Antenna height string */
        AntennaHeightKeyListener antennaHeightKeyListener = new AntennaHeightKeyListener(symbols.getDecimalSeparator());

        setKeyListener(antennaHeightKeyListener);

    }

    public float getAntennaHeightValue() {

        String value = getText().toString();

        // Empty text counts as 0, while text the format cannot parse gives NaN, so callers must
        // check for NaN as well.
        if(value.isEmpty()) return 0;

        float antennaHeight = Float.NaN;

        try {
            // Parsing uses the default locale, so with a comma separator "2,5" gives 2.5.
            antennaHeight = mNumberFormat.parse(value).floatValue();
        }
        catch(ParseException pe) {
        }

        return antennaHeight;
    }

    /**
     * Accepts digits and one decimal separator. The separator is fixed when the listener is built.
     */
    static class AntennaHeightKeyListener extends NumberKeyListener
    {
        @Override
        protected char[] getAcceptedChars()
        {
            return mAccepted;
        }

        private char[] mAccepted;
        private char mDecimalSeparator;

        AntennaHeightKeyListener(char decimalSeparator)
        {
            mDecimalSeparator = decimalSeparator;
            mAccepted = new char[] {
                    '0', '1', '2', '3', '4',
                    '5', '6', '7', '8', '9',
                    decimalSeparator
            };
        }

        @Override
        public int getInputType() {
            // Asks the keyboard for visible text with no suggestions.
            return android.text.InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
                    | android.text.InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            // The base filter drops characters outside the accepted set and returns null when it
            // drops none.
            CharSequence out = super.filter(source, start, end, dest, dstart, dend);

            // Continue with the characters the accepted-chars filter kept.
            if (out != null) {
                source = out;
                start = 0;
                end = out.length();
            }

            // Find the position of the decimal point, if present.
            int dec = -1;
            // Only text outside the replaced range dstart..dend is searched, so replacing a
            // selection that holds the separator lets a new one in.
            int dlen = dest.length();
            for (int i = 0; i < dstart; i++) {
                char c = dest.charAt(i);
                if (isDecimalPointChar(c)) {
                    dec = i;
                }
            }
            for (int i = dend; i < dlen; i++) {
                char c = dest.charAt(i);
                if (isDecimalPointChar(c)) {
                    dec = i;
                }
            }

            /*
             * If we already have a decimal point, we don't allow insertion of
             * another one; that sort of editing is best done by selecting part
             * of the text.
             */
            boolean changed = false;
            SpannableStringBuilder stripped = null;
            // Scans the incoming text from its end, so the last separator is kept and earlier ones
            // go. With "." as separator, pasting "1.2.3" into empty text leaves "12.3". Here dec
            // only marks that a separator was already seen.
            for (int i = end - 1; i >= start; i--) {
                boolean strip = false;
                char c = source.charAt(i);
                if (isDecimalPointChar(c)) {
                    if (dec < 0) {
                        dec = i;
                    } else {
                        strip = true;
                    }
                }
                if (strip) {
                    // A single separator that is not allowed is rejected by returning an empty
                    // string, for example typing "." into "1.5".
                    if (end == start + 1) {
                        return "";
                    }
                    changed = true;
                    if (stripped == null) {
                        // The copy covers only start..end, so deletions subtract start from the
                        // source index.
                        stripped = new SpannableStringBuilder(source, start, end);
                    }
                    stripped.delete(i - start, i + 1 - start);
                }
            }


            // When nothing was stripped, out is returned, and null there lets the framework keep
            // the source as typed.
            if (changed) {
                return stripped;
            } else {
                return out;
            }
        }


        private boolean isDecimalPointChar(char c) {
            return c == mDecimalSeparator;
        }
    }
}
