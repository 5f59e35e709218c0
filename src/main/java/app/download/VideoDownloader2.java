/*
 * Fetches web pages with Jsoup on AsyncTask background threads and then, on the UI thread, pulls a
 * video url out of each result and passes it to VideoDownloader.downloadVideo as an .mp4. Four
 * tasks share the static context, progressDialog, videoTitle and dialogDismissed fields. Callers
 * must set these before executing a task, because onPostExecute reads them and several paths throw
 * when one is null. TypedUrlDownloadTask finds a url in embedded page data, and for HD or SD it
 * hands that url to the id task, which reads an id from the fetched body and builds a play url
 * using the title the first task stored. The two og:video tasks read the page's last og:video meta
 * tag instead, and differ only in how a missing page or tag is handled.
 */
package app.download;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import app.device.ImageQuality;

import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import support.strings.PathBuilder;

public final class VideoDownloader2 {
   /**
    * Used both for toasts and for downloads. When it is null, a toast path only logs, but a
    * download path throws before downloading.
    */
   public static Context context;
   /**
    * Shown by the caller. In TypedUrlDownloadTask the HD and SD branch leaves it open, and the id
    * task closes it when it finishes.
    */
   public static ProgressDialog progressDialog;
   /**
    * Written from the fetched page title by TypedUrlDownloadTask and by both og:video tasks. The
    * id task only reads it, so it holds whatever an earlier task stored.
    */
   public static String videoTitle;
   /**
    * When true, the tasks skip dismissing the dialog. It must be non-null before the og:video and
    * id tasks finish, or their onPostExecute throws.
    */
   public static Boolean dialogDismissed;
   public static final VideoDownloader2 INSTANCE = new VideoDownloader2();

   // Loads the page and takes the first video url from its embedded data
   public static final class TypedUrlDownloadTask extends AsyncTask {
      /**
       * Set by doInBackground. It stays null when the fetch throws, because each AsyncTask
       * instance executes only once, so onPostExecute then receives null.
       */
      public Document page;
      /**
       * Selects a direct download for TYPE_NORMAL, or the second id lookup for TYPE_HD and
       * TYPE_SD.
       */
      public final ImageQuality type;

      /**
       * Runs off the UI thread and fetches only the first url. It returns the parsed Document, or
       * null on IOException. A null params array fails Kotlin's parameter check.
       */
      @Override
      public Object doInBackground(Object[] params) {
         String[] urls = (String[])params;
         if (urls != null) {
            try {
               Connection connection = Jsoup.connect(urls[0]);
               this.page = connection.get();
            } catch (IOException e) {
               e.printStackTrace();
               Log.d("ContentValues", "doInBackground: Error");
               return this.page;
            }

            return this.page;
         } else {
            Intrinsics.checkParameterIsNotNull(urls, "urls");
            throw null;
         }
      }

      /**
       * Runs on the UI thread. It stores the page title first, then searches the raw html for a
       * quoted url that follows the keys video and urls.
       */
      @Override
      public void onPostExecute(Object result) {
         Document document = (Document)result;

         try {
            String value;
            if (document != null) {
               value = document.title();
            } else {
               value = null;
            }

            videoTitle = value;
            if (document != null) {
               value = document.html();
            } else {
               value = null;
            }

            // The pattern matches video, then any run of quotes, colons, whitespace or braces,
            // then urls, then quotes, colons, whitespace or brackets, and captures the first
            // quoted string. For example, "video":{"urls":["abc"] captures abc. A null html makes
            // matcher() throw NullPointerException, which the catch below handles.
            Matcher matcher = Pattern.compile("video[\":\\s\\{]+urls[\":\\s\\[]+\"([^\"]+)\"", Pattern.DOTALL).matcher(value);
            String videoUrl = null;
            if (matcher.find()) {
               videoUrl = matcher.group(1);
               Log.d("xxx", videoUrl);
            }

            // A failed match leaves videoUrl null, which isEmpty treats as empty. This branch
            // dismisses the dialog without consulting dialogDismissed.
            if (TextUtils.isEmpty(videoUrl)) {
               progressDialog.dismiss();
               Context ctx = context;
               if (ctx != null) {
                  Toast.makeText(ctx, "Something went wrong!", Toast.LENGTH_SHORT).show();
               } else {
                  Log.e("tag", "context is null at showing toast.");
               }

            } else {
               switch(this.type) {
               case TYPE_NORMAL: {
                  // This branch also ignores dialogDismissed. It throws if the dialog, the context
                  // or the title is null.
                  ProgressDialog dialog = progressDialog;
                  if (dialog == null) {
                     Intrinsics.throwNpe();
                     throw null;
                  }

                  dialog.dismiss();
                  VideoDownloader downloader = VideoDownloader.INSTANCE;
                  Context ctx = context;
                  if (ctx == null) {
                     Intrinsics.throwNpe();
                     throw null;
                  }

                  String title = videoTitle;
                  if (title == null) {
                     Intrinsics.throwNpe();
                     throw null;
                  }

                  downloader.downloadVideo(ctx, videoUrl, title, ".mp4");
                  break;
               }
               // The found url is fetched again by the id task. The progress dialog stays up until
               // that task's onPostExecute runs.
               case TYPE_HD:
               case TYPE_SD:
                  (new VideoDownloader2.TikTokIdDownloadTask(this.type)).execute(new String[]{videoUrl});
               }

            }
         } catch (NullPointerException e) {
            // Reached mainly when the page is null, because Pattern.matcher throws on the
            // resulting null html. The dialog is closed here only if dialogDismissed is false.
            e.printStackTrace();
            Boolean dismissed = dialogDismissed;
            if (dismissed == null) {
               Intrinsics.throwNpe();
               throw null;
            }

            if (!dismissed.booleanValue()) {
               ProgressDialog dialog = progressDialog;
               if (dialog == null) {
                  Intrinsics.throwNpe();
                  throw null;
               }

               dialog.dismiss();
            }

            Context ctx = context;
            if (ctx != null) {
               Toast.makeText(ctx, "Something went wrong!", Toast.LENGTH_SHORT).show();
            } else {
               Log.e("tag", "context is null at showing toast.");
            }
         }

      }

      /**
       * A null type is rejected here, so type is always set once the object exists.
       */
      public TypedUrlDownloadTask(ImageQuality type) {
         if (type != null) {
            this.type = type;
         } else {
            Intrinsics.checkParameterIsNotNull(type, "type");
            throw null;
         }
      }
   }

   // Downloads the last og:video url of the page, named after the page title
   public static final class FacebookDownloadTask extends AsyncTask {
      public Document page;

      /**
       * Same fetch as TypedUrlDownloadTask: the parsed page, or null on IOException.
       */
      @Override
      public Object doInBackground(Object[] params) {
         String[] urls = (String[])params;
         if (urls != null) {
            try {
               Connection connection = Jsoup.connect(urls[0]);
               this.page = connection.get();
            } catch (IOException e) {
               e.printStackTrace();
               Log.d("ContentValues", "doInBackground: Error");
               return this.page;
            }

            return this.page;
         } else {
            Intrinsics.checkParameterIsNotNull(urls, "urls");
            throw null;
         }
      }

      /**
       * Dismisses the dialog first unless dialogDismissed is true, then downloads the og:video url
       * under the page title.
       */
      @Override
      public void onPostExecute(Object result) {
         Document document = (Document)result;
         Boolean dismissed = VideoDownloader2.dialogDismissed;
         if (dismissed == null) {
            Intrinsics.throwNpe();
            throw null;
         } else {
            String videoUrl;
            if (!dismissed.booleanValue()) {
               ProgressDialog dialog = VideoDownloader2.progressDialog;
               if (dialog == null) {
                  Intrinsics.throwNpe();
                  throw null;
               }

               dialog.dismiss();
            }

            // A null page means the fetch failed, so this goes straight to the toast in the else
            // branch.
            if (document != null) {
               Elements metaTags = document.select("meta[property=\"og:video\"]");
               Element lastTag;
               // last() takes the last matching tag, so when several og:video tags exist the last one
               // wins.
               if (metaTags != null && (lastTag = metaTags.last()) != null) {
                  // jsoup returns an empty string when the content attribute is absent.
                  videoUrl = lastTag.attr("content");
               } else {
                  // With no og:video tag, videoUrl stays null and is passed on to downloadVideo as
                  // it is.
                  videoUrl = null;
               }

               VideoDownloader downloader;
               Context ctx;
               StringBuilder fileName;
               try {
                  VideoDownloader2.videoTitle = document.title();
                  downloader = VideoDownloader.INSTANCE;
                  ctx = VideoDownloader2.context;
                  if (ctx == null) {
                     Intrinsics.throwNpe();
                     throw null;
                  }

                  String title = VideoDownloader2.videoTitle;
                  if (title == null) {
                     Intrinsics.throwNpe();
                     throw null;
                  }

                  downloader.downloadVideo(ctx, videoUrl, title, ".mp4");
               } catch (IllegalArgumentException e) {
                  // An IllegalArgumentException from the title lookup or the download retries once
                  // with a name made of the PathBuilder.build prefix plus the current epoch
                  // milliseconds. A call at 1234567890123 ms, for example, appends exactly those
                  // digits.
                  e.printStackTrace();
                  downloader = VideoDownloader.INSTANCE;
                  ctx = VideoDownloader2.context;
                  if (ctx == null) {
                     Intrinsics.throwNpe();
                     throw null;
                  }

                  fileName = PathBuilder.build("Facebook-");
                  String time = String.valueOf(System.currentTimeMillis());
                  if (time != null) {
                     downloader.downloadVideo(ctx, videoUrl, fileName.append(time).toString(), ".mp4");
                  } else {
                     Intrinsics.throwNpe();
                     throw null;
                  }
               } catch (Exception e) {
                  // Any other exception from the try block ends in the toast. An exception thrown
                  // inside the IllegalArgumentException handler is not caught here.
                  e.printStackTrace();
                  Context toastContext = VideoDownloader2.context;
                  if (toastContext != null) {
                     Toast.makeText(toastContext, "Something went wrong!", Toast.LENGTH_SHORT).show();
                  } else {
                     Log.e("tag", "context is null at showing toast.");
                  }
               }

            } else {
               Context ctx = VideoDownloader2.context;
               if (ctx != null) {
                  Toast.makeText(ctx, "Something went wrong!", Toast.LENGTH_SHORT).show();
               } else {
                  Log.e("tag", "context is null at showing toast.");
               }

            }
         }
      }
   }

   // Downloads the last og:video url of the page; a failed lookup falls back to an empty url and a timestamp name
   public static final class FacebookFallbackTask extends AsyncTask {
      public Document page;

      @Override
      public Object doInBackground(Object[] params) {
         String[] urls = (String[])params;
         if (urls != null) {
            try {
               Connection connection = Jsoup.connect(urls[0]);
               this.page = connection.get();
            } catch (IOException e) {
               e.printStackTrace();
               Log.d("ContentValues", "doInBackground: Error");
               return this.page;
            }

            return this.page;
         } else {
            Intrinsics.checkParameterIsNotNull(urls, "urls");
            throw null;
         }
      }

      /**
       * Unlike the previous task, a null page or a missing tag is detected through exceptions
       * caught below, not through explicit checks.
       */
      @Override
      public void onPostExecute(Object result) {
         Document document = (Document)result;
         Boolean dismissed = VideoDownloader2.dialogDismissed;
         if (dismissed == null) {
            Intrinsics.throwNpe();
            throw null;
         } else {
            if (!dismissed.booleanValue()) {
               ProgressDialog dialog = VideoDownloader2.progressDialog;
               if (dialog == null) {
                  Intrinsics.throwNpe();
                  throw null;
               }

               dialog.dismiss();
            }

            // Starts empty, so the IllegalArgumentException retry always has a non-null url. It
            // keeps the empty string when the exception occurs before the assignment.
            String videoUrl = "";
            StringBuilder fileName;
            try {
               // The null page error is thrown inside the try. It is not an
               // IllegalArgumentException, so it reaches the generic catch and the toast.
               if (document == null) {
                  Intrinsics.throwNpe();
                  throw null;
               }

               // With no og:video tag, last() returns null and attr throws NullPointerException,
               // which also ends in the generic catch's toast.
               String content = document.select("meta[property=\"og:video\"]").last().attr("content");
               Intrinsics.checkExpressionValueIsNotNull(content, "result!!.select(\"meta[pr…\").last().attr(\"content\")");
               videoUrl = content;
               VideoDownloader2.videoTitle = document.title();
               VideoDownloader downloader = VideoDownloader.INSTANCE;
               Context ctx = VideoDownloader2.context;
               if (ctx == null) {
                  Intrinsics.throwNpe();
                  throw null;
               }

               String title = VideoDownloader2.videoTitle;
               if (title == null) {
                  Intrinsics.throwNpe();
                  throw null;
               }

               // Returning here keeps control away from the throw at the end of the method.
               downloader.downloadVideo(ctx, videoUrl, title, ".mp4");
               return;
            } catch (IllegalArgumentException e) {
               e.printStackTrace();
               VideoDownloader downloader = VideoDownloader.INSTANCE;
               Context ctx = VideoDownloader2.context;
               if (ctx == null) {
                  Intrinsics.throwNpe();
                  throw null;
               }

               fileName = PathBuilder.build("Facebook-");
               String time = String.valueOf(System.currentTimeMillis());
               if (time != null) {
                  downloader.downloadVideo(ctx, videoUrl, fileName.append(time).toString(), ".mp4");
                  return;
               }
            } catch (Exception e) {
               e.printStackTrace();
               Context ctx = VideoDownloader2.context;
               if (ctx != null) {
                  Toast.makeText(ctx, "Something went wrong!", Toast.LENGTH_SHORT).show();
               } else {
                  Log.e("tag", "context is null at showing toast.");
               }

               return;
            }

            Intrinsics.throwNpe();
            throw null;
         }
      }
   }

   // Reads the video id from the page and downloads it through the play api in the chosen quality
   public static final class TikTokIdDownloadTask extends AsyncTask {
      /**
       * TYPE_HD adds extra ratio and bitrate parameters to the play url. Any other type uses the
       * base query.
       */
      public final ImageQuality type;

      /**
       * Returns the raw response body text rather than a parsed Document, so onPostExecute works
       * on plain text.
       */
      @Override
      public Object doInBackground(Object[] params) {
         String[] urls = (String[])params;
         String htmlData = null;
         if (urls != null) {
            try {
               Connection connection = Jsoup.connect(urls[0]);
               // Without this, Jsoup throws on non-HTML content types such as JSON.
               connection.ignoreContentType(true);
               // 100000 ms, which is 100 seconds.
               connection.timeout(100000);
               Connection.Request request = connection.request();
               // With HTTP errors ignored, execute returns error responses instead of throwing,
               // and the status check below handles them.
               request.ignoreHttpErrors(true);
               // 0 removes Jsoup's body size limit, so a large body is not cut off before the
               // marker.
               request.maxBodySize(0);

               Connection.Response response = connection.execute();
               int statuscode = response.statusCode();
               // Only an exact 200 is accepted. A 404 or a 500, for example, logs the code and
               // returns null.
               if (statuscode != 200){
                  Log.d("ContentValues", "doInBackground: Error " + statuscode);
                  return htmlData;
               }
               htmlData = response.body();
               return htmlData;
            } catch (IOException e) {
               e.printStackTrace();
               Log.d("ContentValues", "doInBackground: Error");
               return htmlData;
            }

         } else {
            Intrinsics.checkParameterIsNotNull(urls, "urls");
            throw null;
         }
      }

      /**
       * Closes the dialog unless dialogDismissed is true. A null body, or a body without the
       * marker, ends in the toast.
       */
      @Override
      public void onPostExecute(Object result) {
         String html = (String)result;
         Boolean dismissed = VideoDownloader2.dialogDismissed;
         if (dismissed == null) {
            Intrinsics.throwNpe();
            throw null;
         } else {
            if (!dismissed.booleanValue()) {
               ProgressDialog dialog = VideoDownloader2.progressDialog;
               if (dialog == null) {
                  Intrinsics.throwNpe();
                  throw null;
               }

               dialog.dismiss();
            }

            String str;
            if (html == null) {
               Context ctx = VideoDownloader2.context;
               if (ctx != null) {
                  Toast.makeText(ctx, "Something went wrong!", Toast.LENGTH_SHORT).show();
               } else {
                  Log.e("tag", "context is null at showing toast.");
               }

            } else {
               String marker = "vid:";
               String videoId = "";
               // Only the first marker counts. For example, a marker at index 10 yields the
               // characters from 14 through 45.
               int startIndex = html.indexOf(marker);
               if (startIndex != -1) {
                  // The id is the 32 characters after the marker
                  videoId = html.substring(startIndex + 4, startIndex + 36);
                  Intrinsics.checkExpressionValueIsNotNull(videoId, "(this as java.lang.Strin…ing(startIndex, endIndex)");
                  Log.d("xxx1", "id: " + videoId);
               } else {
                  Log.d("xxx1", "id: " + videoId);
                  Context ctx = VideoDownloader2.context;
                  if (ctx != null) {
                     Toast.makeText(ctx, "Something went wrong!", Toast.LENGTH_SHORT).show();
                  } else {
                     Log.e("tag", "context is null at showing toast.");
                  }
                  return;
               }

               // The two url variants share the host and the base query, and differ only in the
               // trailing parameters.
               if (this.type == ImageQuality.TYPE_HD) {
                  str = "https://api2-16-h2.musical.ly/aweme/v1/play/?video_id=" + videoId + "&vr_type=0&is_play_url=1&source=PackSourceEnum_PUBLISH&media_type=4&ratio=default&improve_bitrate=1";
               } else {
                  str = PathBuilder.concat("https://api2-16-h2.musical.ly/aweme/v1/play/?video_id=", videoId, "&vr_type=0&is_play_url=1&source=PackSourceEnum_PUBLISH&media_type=4");
               }

               Log.d("xxx1", "url: " + str);
               VideoDownloader downloader = VideoDownloader.INSTANCE;
               Context ctx = VideoDownloader2.context;
               if (ctx == null) {
                  Intrinsics.throwNpe();
                  throw null;
               }

               // Normally set by the TypedUrlDownloadTask that started this task, unless another
               // task has overwritten it since. A null value throws here.
               String title = VideoDownloader2.videoTitle;
               if (title == null) {
                  Intrinsics.throwNpe();
                  throw null;
               }

               downloader.downloadVideo(ctx, str, title, ".mp4");
            }
         }
      }

      public TikTokIdDownloadTask(ImageQuality type) {
         if (type != null) {
            this.type = type;
         } else {
            Intrinsics.checkParameterIsNotNull(type, "type");
            throw null;
         }
      }
   }
}
