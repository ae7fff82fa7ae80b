/*
 * Pairs a Bluetooth device found by a scan with a category string and a state string. Only the
 * state can change after construction, and equals, hashCode and toString all use all three fields.
 */
package app.model2;

import android.bluetooth.BluetoothDevice;

import kotlin.jvm.internal.Intrinsics;

public final class ScannedData {
   public String category;
   public BluetoothDevice device;
   public String deviceState;
   
   /**
    * The constructor does not check for null. hashCode calls hashCode on every field, though, so a
    * ScannedData used as a hash key needs all three fields non-null.
    */
   public ScannedData(BluetoothDevice device, String category, String deviceState) {
      this.device = device;
      this.category = category;
      this.deviceState = deviceState;
   }
   
   public final String getCategory() {
      return this.category;
   }
   
   public final BluetoothDevice getDevice() {
      return this.device;
   }
   
   public final String getDeviceState() {
      return this.deviceState;
   }
   
   /**
    * Throws if given null, unlike the constructor.
    */
   public final void setDeviceState(String deviceState) {
      Intrinsics.checkNotNullParameter(deviceState, "<set-?>");
      this.deviceState = deviceState;
   }
   
   /**
    * The same reference is equal and an object of another type is not. Otherwise device, category
    * and deviceState must each match, and Intrinsics.areEqual treats two nulls as equal.
    */
   @Override
   public boolean equals(Object other) {
      if(this != other) {
         if(other instanceof ScannedData) {
            ScannedData data = (ScannedData)other;
            if(!Intrinsics.areEqual(this.device, data.device)) {
               return false;
            }
            
            if(!Intrinsics.areEqual(this.category, data.category)) {
               return false;
            }
            
            if(!Intrinsics.areEqual(this.deviceState, data.deviceState)) {
               return false;
            }
         } else {
            return false;
         }
      }
      
      return true;
   }
   
   /**
    * Folds the three field hashes together with multiplier 31. Because deviceState is included,
    * setDeviceState changes the hash of an object already stored in a hash-based set or map.
    */
   @Override
   public int hashCode() {
      return (this.device.hashCode() * 31 + this.category.hashCode()) * 31 + this.deviceState.hashCode();
   }
   
   @Override
   public String toString() {
      BluetoothDevice device = this.device;
      StringBuilder builder = new StringBuilder();
      builder.append("ScannedData(device=");
      builder.append(device);
      builder.append(", category=");
      builder.append(this.category);
      builder.append(", deviceState=");
      builder.append(this.deviceState);
      builder.append(")");
      return builder.toString();
   }
}
