package com.callevio.widgets;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;

import com.callevio.util.AppUtils;

/**
 * Home screen widget showing the inbox and saved counts
 */
public class CallRecorderWidget4x1 extends AppWidgetProvider {

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		AppUtils.updateWidgets(context);
	}
}
