/*
 * Lists three image quality levels, declared in the order normal, SD, HD.
 */
package app.device;

public enum ImageQuality {
    TYPE_NORMAL,
    TYPE_SD,
    TYPE_HD;

}
