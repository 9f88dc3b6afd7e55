/*
 * Callback for a date-range picker's cancel and confirm buttons.
 */
package com.zallefen.fastin.view;

import java.util.Date;

public interface ReCalendarSelectedListener {
    void onCancelClicked();
    void onConfirmClicked(Date startDate, Date endDate);
}
