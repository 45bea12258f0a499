/*
 * Gives the app a per-installation identifier: a random UUID written once to the INSTALLATION file
 * in the app's files dir, then read back and kept in a static field for the life of the process.
 * getInstallationId is synchronized, so two threads in the process cannot both write the file on a
 * first call.
 */
package com.evrovan.ebauth.biz.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

public class InstallationId {
  private static String cachedId=null;
    
  synchronized public static String getInstallationId(Context context) {
    if (cachedId==null) {
      File installation=new File(context.getFilesDir(),
                                 "INSTALLATION");

      try {
        if (!installation.exists())
          writeInstallationId(installation);

        // Reading back even right after writing makes the cached value exactly the file contents;
        // if an IOException occurs, cachedId stays null and the next call tries again.
        cachedId=readInstallationId(installation);
      }
      catch (IOException e) {
        e.printStackTrace();
      }
    }

    // Null when writing or reading the file failed.
    return(cachedId);
  }

  private static void writeInstallationId(File installation) throws IOException {
    try {
      FileOutputStream out=new FileOutputStream(installation);
      String id=UUID.randomUUID().toString();

      // getBytes uses the platform default charset; a UUID string is 36 ASCII characters, so the
      // file is 36 bytes.
      out.write(id.getBytes());
      out.close();
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  private static String readInstallationId(File installation) throws IOException {
    try {
      RandomAccessFile f=new RandomAccessFile(installation, "r");
      // The buffer is sized to the whole file and filled in one readFully call.
      byte[] bytes=new byte[(int)f.length()];

      f.readFully(bytes);
      f.close();

      return(new String(bytes));
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  // rethrows any Throwable without wrapping it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
