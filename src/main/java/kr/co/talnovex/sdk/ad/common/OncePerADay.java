/*
 * Tells whether something has already happened today by comparing a yyyyMMdd string for the local
 * date with the one kept in SharedPref.Today.
 */
package kr.co.talnovex.sdk.ad.common;

import android.content.Context;

import java.util.Calendar;

public class OncePerADay {

    private Context mContext;

    public OncePerADay(Context context) {
        mContext = context;
    }

    /**
     * The first call on a new day stores today's string and returns false; later calls on the same
     * day return true.
     */
    public boolean isShown() {
        String today = getToday();
        String saved = SharedPref.Today.read(mContext);
        if (saved.equals(today)) {
            return true;
        } else {
            SharedPref.Today.write(mContext, today);
            return false;
        }
    }

    /**
     * Pads the number to two digits, for example 3 becomes "03" while 12 stays "12".
     */
    private String cookNum(int number) {
        return number < 10 ? "0" + number : number + "";
    }

    private String getToday() {
        Calendar calendar = Calendar.getInstance();
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar months start at zero, hence the +1.
        int month = calendar.get(Calendar.MONTH) + 1;
        int year = calendar.get(Calendar.YEAR);
        String mstrDate = year + cookNum(month) + cookNum(day);
        calendar.clear();
        return mstrDate;
    }

}
