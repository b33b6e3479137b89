/*
 * Report record taking all of its behavior from ReportRecordBase.
 */
package app.model2;

public class ReportRecord extends ReportRecordBase {
}
