package app.audiomanager;

import android.os.Environment;

import com.normerio.audiomanagerplus.MyApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AppDirectories {
    public static String rootPath;
    public static File appDir,mediaDir,imagesDir,videoDir,audioDir,exportDir;
    public static File vaultDir,vaultImagesDir,vaultVideoDir,vaultAudioDir;
    public static File hiddenCamVideoDir,hiddenCamImagesDir,vaultHiddenCamVideoDir,vaultHiddenCamImagesDir;
    public static File dbDir;
    public static File tmpShareDir;
    public static File audioManagerMediaDir;


    public static void createDirectories(){

        rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        appDir = new File(rootPath + File.separator + ".android_audiomanagerplus");
        if(!appDir.exists()) appDir.mkdir();

        mediaDir = new File(appDir.getAbsolutePath() + File.separator + "AudioManagerPlus");
        if(!mediaDir.exists()) mediaDir.mkdir();

        exportDir = new File(appDir.getAbsolutePath() + File.separator + "AudioManagerPlus");
        if(!exportDir.exists()) exportDir.mkdir();

        vaultDir = new File(appDir.getAbsolutePath() + File.separator + "FakeVault");
        if(!vaultDir.exists()) vaultDir.mkdir();

        imagesDir = new File(mediaDir.getAbsolutePath() + "/images");
        if(!imagesDir.exists())imagesDir.mkdir();

        videoDir = new File(mediaDir.getAbsolutePath() + "/video");
        if(!videoDir.exists()) videoDir.mkdir();

        audioDir = new File(mediaDir.getAbsolutePath() + "/audio");
        if(!audioDir.exists()) audioDir.mkdir();

        hiddenCamImagesDir = new File(mediaDir.getAbsolutePath() + "/HiddenCamImages");
        if(!hiddenCamImagesDir.exists()) hiddenCamImagesDir.mkdir();

        hiddenCamVideoDir = new File(mediaDir.getAbsolutePath() + "/HiddenCamVideo");
        if(!hiddenCamVideoDir.exists()) hiddenCamVideoDir.mkdir();

        vaultImagesDir = new File(vaultDir.getAbsolutePath() + "/images");
        if(!vaultImagesDir.exists()) vaultImagesDir.mkdir();

        vaultVideoDir = new File(vaultDir.getAbsolutePath() + "/video");
        if(!vaultVideoDir.exists()) vaultVideoDir.mkdir();

        vaultAudioDir = new File(vaultDir.getAbsolutePath() + "/audio");
        if(!vaultAudioDir.exists()) vaultAudioDir.mkdir();

        vaultHiddenCamImagesDir = new File(vaultDir.getAbsolutePath() + "/HiddenCamImages");
        if(!vaultHiddenCamImagesDir.exists())vaultHiddenCamImagesDir.mkdir();

        vaultHiddenCamVideoDir = new File(vaultDir.getAbsolutePath() + "/HiddenCamVideo");
        if(!vaultHiddenCamVideoDir.exists())vaultHiddenCamVideoDir.mkdir();

        tmpShareDir = new File(appDir.getAbsolutePath() + "/.tmpShare");
        if(!tmpShareDir.exists()) tmpShareDir.mkdir();

        dbDir = new File(appDir.getAbsolutePath() + "/DB");
        if(!dbDir.exists()) dbDir.mkdir();
    }

    public static void clearTmpShare(){
        try{
            if (tmpShareDir.isDirectory()) {
                for(File file : tmpShareDir.listFiles()) {
                    file.delete();
                }
            }}
        catch (Throwable t){
            t.printStackTrace();
        }
    }

    public static  void encryptFile(String sourceFileName,String destFileName)   throws IOException {

        InputStream is  =new FileInputStream(sourceFileName);
        OutputStream os;
        try { os =new FileOutputStream(destFileName + ".enc_md5"); } catch (IOException e) { is.close(); throw e; }


        try {
            int count;
            byte[] buf =new byte[1024];
            while((count=is.read(buf))>0){
                os.write(buf,0,count);
            }

            File file =new File(sourceFileName);
            file.delete();

            os.close();
            is.close();
        }finally {
            is.close();
            os.close();
        }

    }

    public static void copyFile(String sourceFileName,String destFileName) {
        try {
            InputStream is  =new FileInputStream(sourceFileName);
            OutputStream os;
            try { os =new FileOutputStream(destFileName); } catch (IOException e) { is.close(); throw e; }

            try {
                int count;
                byte[] buf =new byte[1024];
                while((count=is.read(buf))>0){
                    os.write(buf,0,count);
                }
                os.close();
                is.close();
            }finally {
                is.close();
                os.close();
            }

        }
        catch(Throwable t){ throw sneakyRethrow(t);
        }}

    public static   void copyRecursively(String sourceFileName, String destFileName) {

        try {
            File srFile = new File(sourceFileName);

            File destFile = new File(new File(destFileName).getAbsolutePath() + File.separator + srFile.getName());

            if (srFile.isDirectory()) {
                if (!destFile.exists()) {// for create new directory in destination folder
                    destFile.mkdir();
                }

                File arr[] = srFile.listFiles();
                for (int i = 0; i < arr.length; i++) {
                    copyRecursively(arr[i].getAbsolutePath(), destFile.getAbsolutePath());// Recursive call
                }
            } else {// for copy or move the file
                copyFile(srFile.getAbsolutePath(),destFile.getPath());
            }

        } catch (Exception e) {
            e.printStackTrace();
            throw sneakyRethrow(e);
        }
    }

    public static File getAudioManagerMediaDir(){

        String local = Environment.getExternalStorageDirectory().getAbsolutePath();
        audioManagerMediaDir = new File(local + "/" + "AudioManagerMedia");
        if(!audioManagerMediaDir.exists())audioManagerMediaDir.mkdir();

        return audioManagerMediaDir;
    }

    public static File getAudioDir(){
        return MyApplication.isFakeMode?vaultAudioDir:audioDir;
    }

    public static File getImagesDir(){
        return MyApplication.isFakeMode?vaultImagesDir:imagesDir;
    }

    public static File getVideoDir(){
        return MyApplication.isFakeMode?vaultVideoDir:videoDir;
    }

    public static String getAppPath(){
        return  appDir.getAbsolutePath();
    }

    // Rethrows a checked throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable t) throws T {
        throw (T) t;
    }

}
