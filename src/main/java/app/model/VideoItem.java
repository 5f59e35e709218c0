/*
 * Plain holder for a video's title, url and list position.
 */
package app.model;

public final class VideoItem {
   public String title;
   public String url;
   public int position;

}
