/*
 * Copies single files and whole directory trees, and saves and reads a string in ddsz_<type>.txt
 * at the external storage root. copyDir walks a tree and hands each regular file to copyFile.
 * saveDeviceId and readDeviceId build the same file name, so a value saved under type "a" goes to
 * ddsz_a.txt and is read back from there.
 */
package utils;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;

public class FileUtil {
    // 复制文件夹
    public static void copyDir( String oldPath,  String newPath) throws IOException {
        File oldFile = new File(oldPath);
        String[]  files = oldFile.list();
        File newFile = new File(newPath);
        if(!newFile.exists()){
            newFile.mkdir();//如果文件夹不存在 则建立新文件夹
        }
        for (int i = 0; i < files.length; i++) {
            if(new File(oldPath + File.separator + files[i]).isDirectory()){
                copyDir(oldPath  + File.separator  + files[i], newPath + File.separator + files[i]);
            }
            if(new File(oldPath + File.separator + files[i]).isFile()){
                copyFile(oldPath + File.separator + files[i], newPath + File.separator + files[i]);
            }
        }
    }

    // 复制文件
    public static void copyFile(String oldPath, String newPath) throws IOException {
        File oldFile = new File(oldPath);
        File file = new File(newPath);
        try (FileInputStream in = new FileInputStream(oldFile);
             FileOutputStream out = new FileOutputStream(file)) {
            // 1024 * 1024 * 2 = 2,097,152 bytes read per pass.
            byte[] buffer=new byte[1024 * 1024 * 2];
            int readByte = 0;
            while ((readByte = in.read(buffer)) != -1) {
                out.write(buffer, 0, readByte);
            }
        }
    }

    /**
     * Writes only when the file does not exist yet, so the first value saved for a type stays.
     * Encoding and missing-directory errors are printed and swallowed.
     */
    public static void saveDeviceId(String deviceID,String type) throws IOException {
        String sdCardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        File writeFile = new File(sdCardPath,"ddsz_"+type+".txt");
        if (!writeFile.exists()) {
            try {
                //写入deviceID
                OutputStreamWriter bw = new OutputStreamWriter(new FileOutputStream(writeFile), "utf-8");
                // Closes the already-built writer when the block ends, which also flushes it.
                try (bw) {
                    bw.write(deviceID);
                    bw.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
            }
        }
   }

   /**
    * Returns the whole file content, or null when the storage root or the file is missing or when
    * anything throws.
    */
   public static String readDeviceId(String type) throws IOException {
       try {
           String sdCardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
           File sdCard = new File(sdCardPath);
           File deviceFile = new File(sdCard,"ddsz_"+type+".txt");
           if(sdCard.exists()&&deviceFile.exists()){
               try (FileReader fileReader = new FileReader(deviceFile)) {
                   StringBuilder stringBuffer = new StringBuilder();
                   char[] c = new char[100];//每次读取100个字符
                   int len = 0;
                   // read returns -1 at end of file, which ends the loop.
                   while ((len = fileReader.read(c))>0){
                       stringBuffer.append(c,0,len);
                   }
                   return stringBuffer.toString();
               }
           }else {
               return null;
           }

       }catch (Exception e){
            e.printStackTrace();
            return null;
       }
   }


}
