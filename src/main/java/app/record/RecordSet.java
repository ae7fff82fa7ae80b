/*
 * Pairs a list of records with a label. Both are held in final fields set by the constructor and
 * returned as given.
 */
package app.record;

import java.util.List;

public final class RecordSet {
   public final List records;
   public final String label;
   public RecordSet(List records, String label) {
      this.records = records;
      this.label = label;
   }
   public final String getLabel() {
      return this.label;
   }
   public final List getRecords() {
      return this.records;
   }
}
