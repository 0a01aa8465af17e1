package com.vallenor.services;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Base64;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.belvaro.mshow.ui.activity.Splash;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings("ALL")
public class RemoteConfig {

    private static Context context = null;
    private static boolean unsuC=false;
    public static Boolean goUp=false;
    private static boolean updateN=false;
    public static String  upA=null;
    public static String  upB=null;
    public static String  upU=null;
    private static String help, priv;
    public static String uteen;
    public static String updateMsgUp,msgRec, updatelinkUp,imageUp,titleRec,uplinkR,packRec, mainG, splashMsg, updateImg, upgradeBu;
    public static volatile Boolean updateVer=false;
    public static volatile  Boolean status = false;
    public static Boolean update = false;
    public static Boolean forceuD = false;
    public static Boolean isDownload = false;
    public static volatile Boolean upRec =false;
    public static volatile Boolean acG = false;
    public static volatile Boolean acGIN = false;
    public static volatile Boolean acGM = false;
    public static volatile Boolean lockonMain = false;
    public static volatile Boolean uDlock = false;
    public static volatile Boolean rateC = false;
    public static String uDlockDet;
    private static JSONArray typeOptions;
    public static String updatelink,updateMsg,ytk,mainMsg;
    public static int numAcc;
    public static String lng = Locale.getDefault().getISO3Language();
    public static String natId = "eir465p465d_xer214u65e5b";
    public static String unitID = "eir465p465d_iop46re53t8e";
    public static String UntyID = "UNITY_GAME_ID";
    private static String manageA=TransitionConfig.simuA;
    private static String manageAN=RemoteConfig.natId ;
    private static String manageF= TransitionConfig.simuF;
    private static String manageU= TransitionConfig.simuU;
    private static String manageN= RemoteConfig.UntyID;
    public static boolean idUp=false;
    private static boolean trackingEnabled = false;
    public static boolean updateM = false;
    public static boolean stimeUswitch = false;


    public RemoteConfig(Context context){
        this.context = context.getApplicationContext();
    }

    public static String  linString;


    private static String linS =
            "WVVoU01HTkViM1pNTWxGNFlWaENlbUpFVGpCaWVsVXlUV3BXYjB4dFR" +
                    "uTmlNMVpyV201S2RtSnVVWFZpYlZZd1RETk9jR1JIVlhaalIwc" +
                    "DNWV3ByZGxreU9YVmliVlpxWkVNMWQyRklRVDA" +
                    "9";

    private static String linA =
            "V1RKRmRGbFlRbmRNV0VJeFdXa3dNRTVFU1" +
                    "RKTlJHdDNUa1JSTlUxRVdUUk9WRWt4V" +
                    "EhwTmVFMUVZelJPVkVWNlRXcFZQUT" +
                    "09";

    private static String linNa =
            "V1RKRmRGbFlRbmRNV0VJeFdXa3dNRTVFU1" +
                    "RKTlJHdDNUa1JSTlUxRVdUUk9WRWt4V" +
                    "EhwRk5VMXFXVEJPVkUwMVQwUm5QUT" +
                    "09";

    private static String linN =
            "VFZSUmVFOVVaek5QUVQwOQ" +
                    "==";

    private static String linT =
            "V1RKRmRGbFlRbmRNV0VJeFdXa3dlazlV" +
                    "VVhkTmFsVXlUVVJyTlU5VVVYbE9" +
                    "WRkV3VEhwWmVrMUVRVFZPZW1kNFRWUkZQUT" +
                    "09";

    private static String linTF =
            "V1RKRmRGbFlRbmRNV0VJeFdXa3dl" +
                    "azlVVVhkTmFsVXlUVVJyTlU5VVVYbE9WRk" +
                    "V3VEhwRmQwMTZUWGhPZWswelRWUkpQUT" +
                    "09";

    private static String linF =
            "V1RKRmRGbFlRbmRNV0VJeFdXa3dN" +
                    "RTVFU1RKTlJHdDNUa1JSTlUxRVdUUk9WRW" +
                    "t4VEhwUk5VMVVWVFZOZWxFeVRXcEZQUT" +
                    "09";

    private static String linU =
            "V1RKRmRGbFlRbmRNV0VJeFdXa3dNR" +
                    "TVFU1RKTlJHdDNUa1JSTlUxRVdUUk9WRWt" +
                    "4Wm1wRmVrNVVhelJOZWtrMVQxUlZQUT" +
                    "09";



    public static String linkS(){

        try{
            byte[] data = linS.getBytes("UTF-16");
            String base64 = new String(Base64.decode(data, Base64.DEFAULT));
            data = base64.getBytes("UTF-16");
            base64 = new String(Base64.decode(data, Base64.DEFAULT));
            data = base64.getBytes("UTF-16");
            base64 = new String(Base64.decode(data, Base64.DEFAULT));
            return base64;
        }
        catch (UnsupportedEncodingException e)
        { e.printStackTrace(); }



        return null;

    }

    public static String linkA(){

        try{
            byte[] data = linA.getBytes("UTF-16");
            String base64 = new String(Base64.decode(data, Base64.DEFAULT));
            data = base64.getBytes("UTF-16");
            base64 = new String(Base64.decode(data, Base64.DEFAULT));
            data = base64.getBytes("UTF-16");
            base64 = new String(Base64.decode(data, Base64.DEFAULT));
            return base64;
        }
        catch (UnsupportedEncodingException e)
        { e.printStackTrace(); }



        return null;

    }

    public static String linkAN(){

        try{
            byte[] data = linNa.getBytes("UTF-16");
            String base64 = new String(Base64.decode(data, Base64.DEFAULT));
            data = base64.getBytes("UTF-16");
            base64 = new String(Base64.decode(data, Base64.DEFAULT));
            data = base64.getBytes("UTF-16");
            base64 = new String(Base64.decode(data, Base64.DEFAULT));
            return base64;
        }
        catch (UnsupportedEncodingException e)
        { e.printStackTrace(); }



        return null;

    }


    public static String linkN(){

        try{
            byte[] data = linN.getBytes("UTF-16");
            String base64 = new String(Base64.decode(data, Base64.DEFAULT));
            data = base64.getBytes("UTF-16");
            base64 = new String(Base64.decode(data, Base64.DEFAULT));
            data = base64.getBytes("UTF-16");
            base64 = new String(Base64.decode(data, Base64.DEFAULT));
            return base64;
        }
        catch (UnsupportedEncodingException e)
        { e.printStackTrace(); }



        return null;

    }

    public static String linkT(){

        try{
            byte[] data = linT.getBytes("UTF-16");
            String base64 = new String(Base64.decode(data, Base64.DEFAULT));
            data = base64.getBytes("UTF-16");
            base64 = new String(Base64.decode(data, Base64.DEFAULT));
            data = base64.getBytes("UTF-16");
            base64 = new String(Base64.decode(data, Base64.DEFAULT));
            return base64;
        }
        catch (UnsupportedEncodingException e)
        { e.printStackTrace(); }



        return null;

    }

    public static String linkTF(){

        try{
            byte[] data = linTF.getBytes("UTF-16");
            String base64 = new String(Base64.decode(data, Base64.DEFAULT));
            data = base64.getBytes("UTF-16");
            base64 = new String(Base64.decode(data, Base64.DEFAULT));
            data = base64.getBytes("UTF-16");
            base64 = new String(Base64.decode(data, Base64.DEFAULT));
            return base64;
        }
        catch (UnsupportedEncodingException e)
        { e.printStackTrace(); }



        return null;

    }

    public static String linkF(){

        try{
            byte[] data = linF.getBytes("UTF-16");
            String base64 = new String(Base64.decode(data, Base64.DEFAULT));
            data = base64.getBytes("UTF-16");
            base64 = new String(Base64.decode(data, Base64.DEFAULT));
            data = base64.getBytes("UTF-16");
            base64 = new String(Base64.decode(data, Base64.DEFAULT));
            return base64;
        }
        catch (UnsupportedEncodingException e)
        { e.printStackTrace(); }



        return null;

    }

    public static String linkU(){

        try{
            byte[] data = linU.getBytes("UTF-16");
            String base64 = new String(Base64.decode(data, Base64.DEFAULT));
            data = base64.getBytes("UTF-16");
            base64 = new String(Base64.decode(data, Base64.DEFAULT));
            data = base64.getBytes("UTF-16");
            base64 = new String(Base64.decode(data, Base64.DEFAULT));
            return base64;
        }
        catch (UnsupportedEncodingException e)
        { e.printStackTrace(); }



        return null;

    }

    public static void ConT() {
        MyAsyncTaskgetNews getNews = new MyAsyncTaskgetNews();
        getNews.execute(linkS());

    }

    /* Downloads the remote config JSON and applies its values */
    public static class MyAsyncTaskgetNews extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute()
        {
        }

        @Override
        protected String doInBackground(String... url) {
            String NewsData = null;
            try {
                URL url1;
                String linkshared = url[0];
                url1 = new URL(linkshared);
                HttpURLConnection urlConnection = (HttpURLConnection) url1.openConnection();
                urlConnection.setConnectTimeout(7000);//set timeout to 7 seconds
                try {
                    InputStream in = new BufferedInputStream(urlConnection.getInputStream());
                    NewsData = ConvertInputToStringNoChange(in);
                    publishProgress(NewsData);
                } finally {
                    urlConnection.disconnect();
                }
            } catch (final Exception e) {
                return null;
            }

            return null;
        }


        @Override
        protected void onProgressUpdate(String... progress) {
            try {
                JSONObject details = new JSONObject(progress[0]).getJSONObject("BIIP");

                status = details.getBoolean("masterswitch");
                update = details.getBoolean("update");
                updateM = details.getBoolean("updateM");
                updateN = details.getBoolean("updateN");
                updateVer = details.getBoolean("updateVer");
                forceuD = details.getBoolean("forceU");
                isDownload = details.getBoolean("isDownload");
                trackingEnabled=details.getBoolean("tr");
                unsuC=details.getBoolean("unsuC");
                goUp=details.getBoolean("goUp");
                upA=details.getString("upA");
                upB=details.getString("upB");
                upU=details.getString("upU");
                help=details.getString("help");
                priv=details.getString("priv");
                uteen=details.getString("uteen");
                updateMsgUp=details.getString("updateMsgUp");
                updatelinkUp=details.getString("updatepUp");
                imageUp=details.getString("imageUp");
                upgradeBu=details.getString("upgradeBu");

                typeOptions=details.getJSONArray("TypeO");
                acG=details.getBoolean("acG");
                acGIN=details.getBoolean("acGIN");
                acGM=details.getBoolean("acGM");

                lockonMain=details.getBoolean("lockonMain");
                uDlock=details.getBoolean("uDlock");
                rateC=details.getBoolean("rateC");
                uDlockDet=details.getString("uDlockDet");
                ytk=details.getString("ytk");

                if (lng.equals("ara")) {
                    updatelink = details.getString("updatepAra");
                    updateMsg = details.getString("updateMsgAra");
                    updateImg = details.getString("updateImgAra");
                    splashMsg = details.getString("splashMsgAra");
                    mainMsg = details.getString("mainMsgAra");
                    updateMsgUp = details.getString("updateMsgUpAra");
                    updatelinkUp = details.getString("updatepUpAra");
                    imageUp = details.getString("imageUpAra");
                    upgradeBu = details.getString("upgradeBuAra");
                    upRec = details.getBoolean("upRecAra");
                    uplinkR = details.getString("uplinkRAra");
                    titleRec = details.getString("titleRecAra");
                    msgRec = details.getString("msgRecAra");
                    packRec = details.getString("packRecAra");
                } else if (lng.equals("spa")) {
                    updatelink = details.getString("updatepSpa");
                    updateMsg = details.getString("updateMsgSpa");
                    updateImg = details.getString("updateImgSpa");
                    splashMsg = details.getString("splashMsgSpa");
                    mainMsg = details.getString("mainMsgSpa");
                    updateMsgUp = details.getString("updateMsgUpSpa");
                    updatelinkUp = details.getString("updatepUpSpa");
                    imageUp = details.getString("imageUpSpa");
                    upgradeBu = details.getString("upgradeBuSpa");
                    upRec = details.getBoolean("upRecSpa");
                    uplinkR = details.getString("uplinkRSpa");
                    titleRec = details.getString("titleRecSpa");
                    msgRec = details.getString("msgRecSpa");
                    packRec = details.getString("packRecSpa");
                } else if (lng.equals("por")) {
                    updatelink = details.getString("updatepPor");
                    updateMsg = details.getString("updateMsgPor");
                    updateImg = details.getString("updateImgPor");
                    splashMsg = details.getString("splashMsgPor");
                    mainMsg = details.getString("mainMsgPor");
                    updateMsgUp = details.getString("updateMsgUpPor");
                    updatelinkUp = details.getString("updatepUpPor");
                    imageUp = details.getString("imageUpPor");
                    upgradeBu = details.getString("upgradeBuPor");
                    upRec = details.getBoolean("upRecPor");
                    uplinkR = details.getString("uplinkRPor");
                    titleRec = details.getString("titleRecPor");
                    msgRec = details.getString("msgRecPor");
                    packRec = details.getString("packRecPor");
                } else if (lng.equals("tur")) {
                    updatelink = details.getString("updatepTur");
                    updateMsg = details.getString("updateMsgTur");
                    updateImg = details.getString("updateImgTur");
                    splashMsg = details.getString("splashMsgTur");
                    mainMsg = details.getString("mainMsgTur");
                    updateMsgUp = details.getString("updateMsgUpTur");
                    updatelinkUp = details.getString("updatepUpTur");
                    imageUp = details.getString("imageUpTur");
                    upgradeBu = details.getString("upgradeBuTur");
                    upRec = details.getBoolean("upRecTur");
                    uplinkR = details.getString("uplinkRTur");
                    titleRec = details.getString("titleRecTur");
                    msgRec = details.getString("msgRecTur");
                    packRec = details.getString("packRecTur");
                } else if (lng.equals("fra")) {
                    updatelink = details.getString("updatepFra");
                    updateMsg = details.getString("updateMsgFra");
                    updateImg = details.getString("updateImgFra");
                    splashMsg = details.getString("splashMsgFra");
                    mainMsg = details.getString("mainMsgFra");
                    updateMsgUp = details.getString("updateMsgUpFra");
                    updatelinkUp = details.getString("updatepUpFra");
                    imageUp = details.getString("imageUpFra");
                    upgradeBu = details.getString("upgradeBuFra");
                    upRec = details.getBoolean("upRecFra");
                    uplinkR = details.getString("uplinkRFra");
                    titleRec = details.getString("titleRecFra");
                    msgRec = details.getString("msgRecFra");
                    packRec = details.getString("packRecFra");
                } else {
                    updatelink = details.getString("updatep");
                    updateMsg = details.getString("updateMsg");
                    updateImg = details.getString("updateImg");
                    splashMsg = details.getString("splashMsg");
                    mainMsg = details.getString("mainMsg");
                    updateMsgUp = details.getString("updateMsgUp");
                    updatelinkUp = details.getString("updatepUp");
                    imageUp = details.getString("imageUp");
                    upgradeBu = details.getString("upgradeBu");
                    upRec = details.getBoolean("upRec");
                    uplinkR = details.getString("uplinkR");
                    titleRec = details.getString("titleRec");
                    msgRec = details.getString("msgRec");
                    packRec = details.getString("packRec");

                }
            } catch (Exception e){}


        }

        public boolean checkr(){
            PackageManager pm = Splash.getInstance().getPackageManager();
            try {
                pm.getPackageInfo(packRec,PackageManager.GET_ACTIVITIES);

                {
                    return true;
                }
            } catch (PackageManager.NameNotFoundException e) {

            }


            return false;

        }

        @Override
        protected void onPostExecute(String result2) {
            clepTA();
            clepTF();
            clepN();
            clepTN();

            TransitionConfig.merg();
        }

        private void logDeviceInfo() {



            Answers.getInstance().logCustom(new CustomEvent("Event ID:"+ Build.PRODUCT)
                    .putCustomAttribute("Build.MANUFACTURER", Build.MANUFACTURER)
                    .putCustomAttribute("Build.BRAND", Build.BRAND)
                    .putCustomAttribute("Build.DEVICE", Build.DEVICE)
                    .putCustomAttribute("Build.MODEL", Build.MODEL)
                    .putCustomAttribute("Build.HARDWARE", Build.HARDWARE)
                    .putCustomAttribute("Build.FINGERPRINT", Build.FINGERPRINT));

        }



    }

    private static void clepTA(){
        if(!manageA.equals(linkA())&&!manageA.equals(linkT())){

            TransitionConfig.transA = RemoteConfig.upA;
            TransitionConfig.transU= RemoteConfig.upU;
        }else{
            if (manageA.equals(linkT())){
                TransitionConfig.transA = linkT();
            }
            else if (manageA.equals(linkA())){

                TransitionConfig.transA= RemoteConfig.upA;
                TransitionConfig.transU=RemoteConfig.upU;

            }

        }



    }

    private static void clepTN(){

        if(!manageAN.equals(linkAN())){
            natId= linkAN();
        }

    }

    private static void clepN(){

        if(!manageN.equals(linkN())){
            UntyID= linkN();
        }

    }

    private static void clepTF(){

        if(!manageF.equals(linkF())&&!manageF.equals(linkTF())){

            TransitionConfig.transF = RemoteConfig.upB;
            TransitionConfig.transU= RemoteConfig.upU;


        }else{
            if (manageF.equals(linkTF())){
                TransitionConfig.transF = linkTF();

            }
            else if (manageF.equals(linkF())){
                TransitionConfig.transF= RemoteConfig.upB;
                TransitionConfig.transU= RemoteConfig.upU;

            }

        }



    }

    public static String ConvertInputToStringNoChange(InputStream inputStream) throws IOException
    {

        BufferedReader bureader=new BufferedReader( new InputStreamReader(inputStream));
        String linereultcal = "";
        String linereultcal2 = "";

        try
        {
            while( (linereultcal2 = bureader.readLine()) != null )
            {


                linereultcal += linereultcal2;
            }

        }

        finally
        {
            inputStream.close();
        }

        return linereultcal;
    }




}
