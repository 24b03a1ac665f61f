/*
 * Shows a date-picking dialog and posts the chosen date to a Handler. showDateTimeDialog inflates
 * the picker layout, and initDatePicker sets the picker from the initial string or today and
 * registers this object as its listener. Each date change rewrites selectedDateTime as yyyy-MM-dd
 * and shows it as the dialog title. Pressing the positive button sends that string in a Message
 * under the key dateTime. substringByDelimiter is a separate static string helper.
 */
package com.peldavex.mobile.cibn.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.peldavex.mobile.cibn.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateTimePickDialogUtil implements DatePicker.OnDateChangedListener,
		TimePicker.OnTimeChangedListener {
	private DatePicker datePicker;
	private Activity activity;
	private AlertDialog dialog;
	private String initialDateTime;
	String selectedDateTime;
	Handler handler;

	public DateTimePickDialogUtil(Activity activity, String initialDate,
			Handler handler) {
		this.activity = activity;
		this.initialDateTime = initialDate;
		this.handler = handler;
	}

	/**
	 * 载入时间控件
	 */
	public void initDatePicker(DatePicker datePicker) {
		Calendar calendar = Calendar.getInstance();
		// A non-empty initial string is parsed as year-month-day; otherwise today is stored in the
		// same form without zero padding, which parseDate also accepts.
		if (this.initialDateTime != null && !"".equals(this.initialDateTime)) {
			calendar = parseDate(this.initialDateTime);
		} else {
			// 默认为现在时间，拼接时间，以便显示
			this.initialDateTime = calendar.get(Calendar.YEAR) + "-"
					+ (calendar.get(Calendar.MONTH) + 1) + "-"
					+ calendar.get(Calendar.DAY_OF_MONTH);
		}
		// 初始化时间
		datePicker.init(calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH),
				this);
	}

	public AlertDialog showDateTimeDialog(TextView etDate) {
		// 自定义Dialog布局
		LinearLayout dtpickLayout = (LinearLayout) activity
				.getLayoutInflater().inflate(R.layout.cG, null);
		datePicker = (DatePicker) dtpickLayout.findViewById(R.id.ex);
		initDatePicker(datePicker);
		// 设置dialog
		dialog = new AlertDialog.Builder(activity)
				.setView(dtpickLayout)
				.setPositiveButton("设置", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						Message msg = new Message();
						Bundle data = new Bundle();
						data.putString("dateTime", selectedDateTime);
						msg.setData(data);
						handler.sendMessage(msg);
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
					}
				}).show();
		// This runs after show() because onDateChanged reads both datePicker and dialog; it fills
		// the title and selectedDateTime before any user change.
		onDateChanged(null, 0, 0, 0);
		return dialog;
	}

	@Override
	public void onTimeChanged(TimePicker view, int hour, int minute) {
		onDateChanged(null, 0, 0, 0);

	}

	@Override
	public void onDateChanged(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		// The arguments are ignored and the date is read back from the picker, which is why the
		// calls above can pass nulls and zeros.
		Calendar calendar = Calendar.getInstance();
		calendar.set(datePicker.getYear(), datePicker.getMonth(),
				datePicker.getDayOfMonth());
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		selectedDateTime = sdf.format(calendar.getTime());
		dialog.setTitle(selectedDateTime);
	}

	private Calendar parseDate(String strDate) {
		Calendar calendar = Calendar.getInstance();
		String[] d_str = strDate.split("-");
		// Calendar months start at 0, so a month part of 3 becomes index 2. Fewer than three parts
		// throw ArrayIndexOutOfBoundsException, and non-numeric parts throw NumberFormatException.
		calendar.set(Integer.valueOf(d_str[0]), Integer.valueOf(d_str[1]) - 1, Integer.valueOf(d_str[2]));
		return calendar;
	}
	
	public static String substringByDelimiter(
			String str, String delimiter, String index_car, String type) {
		// Example: for "a-b-c" and "-", index mode with front returns "a", and any other mode with
		// any other type returns "c"; with no match the result is empty.
		int endIdx = 0;
		if (index_car.equalsIgnoreCase("index"))
			endIdx = str.indexOf(delimiter);
		else {// car
			endIdx = str.lastIndexOf(delimiter);
		}
		String returnStr = "";
		if (type.equalsIgnoreCase("front")) {
			if (endIdx != -1)
				returnStr = str.substring(0, endIdx);
		} else {
			if (endIdx != -1)
				returnStr = str.substring(endIdx + 1, str.length());
		}
		return returnStr;
	}
}
