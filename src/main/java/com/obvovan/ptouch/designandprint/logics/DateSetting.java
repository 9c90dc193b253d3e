/*
 * Builds a sample date string: the current time, shifted by the DateInfo period in its unit, shown
 * in the DateInfo format pattern. getUnitId maps the unit name to an index, and the dateunitvalue
 * array turns that index into a unit constant. getDate shifts the time and writes it as
 * yyyy-MM-dd, and setFormat re-parses that text and applies the chosen pattern. An input filter
 * limits a typed period to -99..99.
 */
package com.obvovan.ptouch.designandprint.logics;

import android.content.Context;
import android.content.res.Resources;
import android.text.InputFilter;
import android.text.Spanned;

import com.obvovan.ptouch.designandprint.R;
import com.obvovan.ptouch.designandprint.entities.DateInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class DateSetting {
    /**
     * getDate matches these unit constants against integers parsed from the dateunitvalue entries.
     */
    private static final int YEARS = 0;

    private static final int MONTHS = 1;

    private static final int WEEKS = 2;

    private static final int DAYS = 3;

    private static final int HOURS = 4;

    private static final int MINUTES = 5;

    private static final String DATE_FORMAT = "yyyy-MM-dd";

    private static final String SINGLE_QUOTES = "'";

    private static final int TWO_CHARACTER = 2;

    private static final int MAX_TIME_PERIOD = 99;

    private static final int MIN_TIME_PERIOD = -99;

    private final DateInfo mDateInfo;

    public static final Locale FORMAT_LOCALE = Locale.ENGLISH;

    private final String[] mUnitValue;

    private final String[] mCommonUnit;

    private final Map<String, String> mFormatValueList;

    private final String mFormatStr = DATE_FORMAT;

    /**
     * Keys and patterns are paired by position, and the loop runs over the value array, so the key
     * array must be at least as long.
     */
    public DateSetting(Context context, DateInfo dateInfo) {
        mDateInfo = dateInfo;
        Resources resources = context.getResources();
        mUnitValue = resources.getStringArray(R.array.dateunitvalue);
        String[] listKey = resources.getStringArray(R.array.dateformat_id);
        String[] listValue = resources.getStringArray(R.array.dateformatvalue);
        mCommonUnit = resources.getStringArray(R.array.common_date_unit);
        Map<String, String> formatMap = new HashMap<String, String>();

        for (int i = 0; i < listValue.length; i++) {
            formatMap.put(listKey[i], listValue[i]);
        }

        mFormatValueList = formatMap;
    }

    private String getDate(int unit) {
        Calendar calendar = Calendar.getInstance();
        int addPeriod = 0;

        // When addition is off the period stays zero, giving the current date.
        if (mDateInfo.isAddition()) {
            addPeriod = mDateInfo.getAddPeriod();
        }

        switch (unit) {
            case MINUTES:
                calendar.add(Calendar.MINUTE, addPeriod);
                break;

            case HOURS:
                calendar.add(Calendar.HOUR, addPeriod);
                break;

            case DAYS:
                calendar.add(Calendar.DATE, addPeriod);
                break;

            case WEEKS:
                calendar.add(Calendar.WEEK_OF_YEAR, addPeriod);
                break;

            case MONTHS:
                calendar.add(Calendar.MONTH, addPeriod);
                break;

            case YEARS:
                calendar.add(Calendar.YEAR, addPeriod);
                break;

            default:
                break;
        }

        Date date = calendar.getTime();
        // Only year, month and day are kept here. setFormat parses this back as midnight of that
        // day, so hour or minute shifts show only through the day they land on.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(mFormatStr, FORMAT_LOCALE);
        return simpleDateFormat.format(date);
    }

    private String setFormat(String date) {
        SimpleDateFormat format1 = new SimpleDateFormat(mFormatStr, FORMAT_LOCALE);
        Date date1 = null;
        String formatText = "";

        try {
            date1 = format1.parse(date);
            // The pattern is looked up by the format index as a string. A ParseException leaves
            // the result empty.
            String formatStr = mFormatValueList.get(String.valueOf(mDateInfo.getFormatIndex()));
            SimpleDateFormat format2 = new SimpleDateFormat(formatStr, FORMAT_LOCALE);
            formatText = format2.format(date1);

            // For these two patterns the trailing two-digit year gets a leading apostrophe, so
            // text ending " NN" ends " 'NN".
            if ("dd MMMM yy".equals(formatStr) || "dd MMM yy".equals(formatStr)) {
                formatText = adjustFormat(formatText);
            }

            if ("yy年M月d日".equals(formatStr)) {
                // 2桁の年の前にシングルクォートを付ける
                formatText = SINGLE_QUOTES + formatText;
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return formatText;
    }

    private String adjustFormat(String arg) {
        // Puts a single quote before the last two characters; arg must be at least two characters
        // long.
        String yearData = arg.substring(arg.length() - TWO_CHARACTER, arg.length());
        arg = arg.substring(0, arg.length() - TWO_CHARACTER);
        return arg + SINGLE_QUOTES + yearData;
    }

    public String getSampleDateTime() {
        // The index falls back to DAYS, which is 3, when the unit name matches no common unit.
        String unitFormat = mUnitValue[getUnitId()];
        int unitFormatInt = Integer.parseInt(unitFormat);
        String getDate = getDate(unitFormatInt);
        return setFormat(getDate);
    }

    public int getUnitId() {
        String unit = mDateInfo.getUnit();
        int unitId = DAYS;

        // The match ignores case. If several names match, the last matching index wins.
        for (int i = 0; i < mCommonUnit.length; i++) {
            if (mCommonUnit[i].equalsIgnoreCase(unit)) {
                unitId = i;
            }
        }

        return unitId;
    }

    /**
     * unitId must be a valid index into common_date_unit.
     */
    public String getUnit(int unitId) {
        return mCommonUnit[unitId];
    }

    public InputFilter[] getTimePeriodInputFilter() {
        return new InputFilter[] {
            mTimePeriodInputFilter
        };
    }

    final private InputFilter mTimePeriodInputFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                int dstart, int dend) {
            try {
                StringBuilder inputStr = new StringBuilder();
                inputStr.append(dest);
                // Replaces dstart..dend with the new text, so the check sees the resulting string.
                inputStr.replace(dstart, dend, source.subSequence(start, end).toString());

                String str = new String(inputStr);

                // A lone minus sign is let through so that a negative number can be typed.
                if ("-".equals(str)) {
                    return source;
                }

                // Example: dest 9 plus a typed 9 gives 99 and is accepted; a third 9 gives 999 and
                // is refused by returning an empty string.
                int num = Integer.parseInt(str);

                if (!(MIN_TIME_PERIOD <= num && num <= MAX_TIME_PERIOD)) {
                    return "";
                } else {
                    return source;
                }

            } catch (NumberFormatException e) {
                // A result that is not an integer, including an empty one, is refused with an
                // empty string. A deletion still goes through because its replacement is already
                // empty.
                return "";
            }
        }
    };
}
