/*
 * Wraps a context so that on API 26 and above its resources use the locale from AppController; on
 * older versions the context is wrapped unchanged.
 */
package app;

import aero.developer.itravel.foo.AppController;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.os.Build;
import android.os.LocaleList;

import java.util.Locale;

public class LocaleContextWrapper extends ContextWrapper{

    public LocaleContextWrapper(Context base) {
        super(base);
    }

    @SuppressWarnings("deprecation")
    public static LocaleContextWrapper wrap(Context context) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Locale locale = AppController.getLocale();
            // A null context skips the update and is wrapped as null.
            if (context != null) {
                Configuration configuration = context.getResources().getConfiguration();
                configuration.setLocale(locale);
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    LocaleList localeList = new LocaleList(locale);
                    LocaleList.setDefault(localeList);
                    configuration.setLocales(localeList);
                }
                // updateConfiguration also changes the base context's resources, and
                // LocaleList.setDefault changes the process-wide default, so the locale applies
                // beyond the returned wrapper.
                context.getResources().updateConfiguration(configuration, null);
                context = context.createConfigurationContext(configuration);

            }
            return new LocaleContextWrapper(context);
        } else {
            return new LocaleContextWrapper(context);
        }
    }
}
