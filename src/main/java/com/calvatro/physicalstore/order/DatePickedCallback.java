/*
 * Writes the picked date and time into VisitConfirmUI's time row as yyyy-MM-dd HH:mm (24-hour);
 * submitOrder later reads that text back as the waybill date.
 */
package com.calvatro.physicalstore.order;

import com.veltenor.lykit.util.DateUtils;
import com.veltenor.lykit.widget.DateTimePickerDialog;

import java.util.Date;

class DatePickedCallback implements DateTimePickerDialog.OnDateTimeSelectedListener {

    final VisitConfirmUI ui;

    DatePickedCallback(VisitConfirmUI ui) {
        this.ui = ui;
    }

    @Override
    public void onDateTimeSelected(Date date) {
        ui.timeView.setText(DateUtils.formatDate(date,"yyyy-MM-dd HH:mm"));
    }
}
