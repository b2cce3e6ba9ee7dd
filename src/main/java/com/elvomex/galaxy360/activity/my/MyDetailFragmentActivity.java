/*
 * Shows and edits the account details of the user identified by the stored token: a nickname
 * field, an avatar image and a link to the password screen. When the view is first built it
 * requests the profile with action "info", and a successful reply fills the nickname, keeps the
 * area for later saves and loads the avatar. Tapping the avatar opens a popup whose camera or
 * gallery choice is recorded in photoRequestType. The activity result that arrives through the
 * fragment listener is handled according to that field and stores the picture's Uri. Saving then
 * either uploads a resized copy of that picture with the profile fields on a worker thread,
 * reporting back through mHandler, or, with no picture chosen, sends the fields alone through
 * exchangeBase.
 */
package com.elvomex.galaxy360.activity.my;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltetra.common.utils.ImageSpecialLoader;
import com.elvomex.galaxy360.BaseFragment;
import com.elvomex.galaxy360.Galaxy360Application;
import com.elvomex.galaxy360.R;
import com.elvomex.galaxy360.activity.MainActivity;
import com.elvomex.galaxy360.bean.ExchangeBean;
import com.elvomex.galaxy360.exchange.JosnCommon;
import com.elvomex.galaxy360.utils.FileUtils;
import com.elvomex.galaxy360.utils.FormFile;
import com.elvomex.galaxy360.utils.ImageUtils;
import com.elvomex.galaxy360.utils.SocketHttpRequester;
import com.elvomex.galaxy360.utils.ToastUtils;
import com.elvomex.galaxy360.view.base.LoadingProgressDialog;
import com.elvomex.galaxy360.view.base.SendCircleMessagePicPopupWindow;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 个人信息
 */
public class MyDetailFragmentActivity extends BaseFragment  {
	private View v;
	private Button save_btns;
	private Button change_pass_btns;
	private Button arrow_left_bcak_btn;
	private Button change_name_btn;
	private TextView title_text,arrow_right,arrow_2_right;
	private RelativeLayout back_layout;
	private ImageView head_imgeview;
	private RelativeLayout bg_rl;
	private FragmentManager fm;
	private FragmentTransaction ft;
	/**
	 * The picture chosen for the new avatar: a MediaStore Uri after a camera shot, or the Uri the
	 * gallery returned. While it is non-null, the save button uploads instead of sending the
	 * fields alone.
	 */
	private Uri uri;
	private Uri imageUri;
	private SendCircleMessagePicPopupWindow popupWindow;
	private LoadingProgressDialog loadingProgressDialog;
	private static final String IMAGE_FILE_LOCATION = "file:///sdcard/temp.jpg";// temp file

	/**
	 * These values are stored in photoRequestType. The result listener switches on that field, not
	 * on the request code passed to startActivityForResult.
	 */
	private static final int PHOTO_REQUEST_TAKEPHOTO = 1;
	private static final int PHOTO_REQUEST_GALLERY = 2;
	private ImageSpecialLoader imageSpecialLoader;
	private EditText nickname_edit;
	/**
	 * Set only by a successful info response and sent back unchanged on every save. It stays null
	 * until such a response arrives.
	 */
	private String area;
	private int photoRequestType;
	/**
	 * Built once, when the fragment object is constructed, so its name carries the time of
	 * construction rather than the time of the shot.
	 */
	File tempFile = new File(Galaxy360Application.getResPath("1", "photo"), getPhotoFileName());
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept for the transaction that opens the change-password screen.
		fm = getFragmentManager();
	}
	@Override
	public void onAttach(Activity activity) {
		// mOnfragmentListener reads its arguments as request code, result code and Intent, in that
		// order.
		this.setFragmentListener(new mOnfragmentListener());
		super.onAttach(activity);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated and wired only once and then reused. On later calls it is detached
		// from its old parent so the new container can add it again, since a view may have only
		// one parent.
		if (v == null) {
			v = inflater.inflate(R.layout.my_detail_layout, null);
			bg_rl = (RelativeLayout) v.findViewById(R.id.bg_rl);
			head_imgeview = (ImageView) v.findViewById(R.id.head_imgeview);
			change_pass_btns = (Button) v.findViewById(R.id.change_pass_btns);
			change_name_btn = (Button) v.findViewById(R.id.change_name_btn);
			arrow_left_bcak_btn = (Button) v.findViewById(R.id.arrow_left_bcak_btn);
			save_btns = (Button) v.findViewById(R.id.save_btns);
			title_text = (TextView)  v.findViewById(R.id.title_text);
			back_layout = (RelativeLayout) v.findViewById(R.id.back_layout);
			arrow_2_right = (TextView) v.findViewById(R.id.arrow_2_right);
			arrow_right = (TextView) v.findViewById(R.id.arrow_right);
			nickname_edit = (EditText) v.findViewById(R.id.nickname_edit);
			loadingProgressDialog = LoadingProgressDialog.createDialog(getActivity());
			imageSpecialLoader = new ImageSpecialLoader(getActivity(), FileUtils.getImgPath(3));
			save_btns.setOnClickListener(new MOnClickListener());
			back_layout.setOnClickListener(new MOnClickListener());
			bg_rl.setOnClickListener(new MOnClickListener());
			head_imgeview.setOnClickListener(new MOnClickListener());
			change_name_btn.setOnClickListener(new MOnClickListener());
			change_pass_btns.setOnClickListener(new MOnClickListener());
			arrow_left_bcak_btn.setOnClickListener(new MOnClickListener());
			arrow_2_right.setOnClickListener(new MOnClickListener());
			arrow_right.setOnClickListener(new MOnClickListener());
			popupWindow = new SendCircleMessagePicPopupWindow(getActivity(), new itemOnClick());
			popupWindow.setViewGone(1);
			title_text.setText("账户信息");
			// Fills the form from the server as soon as the view exists.
			load();
		} else {
			ViewGroup parent = (ViewGroup) v.getParent();
			if (parent != null) {
				parent.removeView(v);
			}
		}
		return v;
	}
	
	/**
	 * 获取用户信息
	 */
	public void load(){
		ExchangeBean bean = new ExchangeBean();
		exchangeBase.setRequestType("3");		
		bean.setUrl("https://app-server.example/apps/getinfo?");
		bean
		.setPostContent("token="+Galaxy360Application.token);
		bean.setAction("info");
		exchangeBase.start(this,bean);
	}
	/**
	 * 修改个人信息
	 */
	public void changeInfo(){
		ExchangeBean bean = new ExchangeBean();
		exchangeBase.setRequestType("3");		
		bean.setUrl("https://app-server.example/apps/info?");
		// Sends every profile field, with most left empty, the area from the last info reply and
		// the nickname as typed. If area is still null, string concatenation sends the text null.
		bean
		.setPostContent("token="+Galaxy360Application.token+"&email="+
				""+"&sex="+""+"&area="+area+"&address="+""+"&tel="+""+
				"&qq="+""+"&mobile="+""+"&pic="+""+"&nikename="+nickname_edit.getText().toString());
		bean.setAction("change_info");
		exchangeBase.start(this,bean);
	}
	
	@Override
	public void onParseDataRun(ExchangeBean result) {
		System.out.println("---------------------" + result.getCallBackContent());
		super.onParseDataRun(result);
		// Each action is parsed by its own JosnCommon method. The action string chosen in load or
		// changeInfo is what routes the reply here and in onAfterUIRun.
		if (result.getAction().equals("info")) {
			JosnCommon.getInfo(result);
		} else if(result.getAction().equals("ispartner")){
			JosnCommon.getChangePassword(result);
			
		}else if(result.getAction().equals("change_info")){
			JosnCommon.getMessage(result);
		}
	}
	
	
	@SuppressWarnings("unchecked")
	@Override
	public void onAfterUIRun(ExchangeBean result) {
		super.onAfterUIRun(result);
		if (result.getAction().equals("info")) {
			HashMap<String, String> map = (HashMap<String, String>) result.getParseBeanClass();
			// Only the error code "0" counts as success. Any other code shows the server's message
			// instead.
			if(map.get("error").equals("0")){
				area = map.get("area");
				// The avatar is requested as a square whose side is the layout_x_100 dimension.
				imageSpecialLoader.loadImage(head_imgeview,map.get("pic"),(int)getResources().getDimension(R.dimen.layout_x_100),(int)getResources().getDimension(R.dimen.layout_x_100));
				System.out.println("====pic====>>"+map.get("pic"));
				if(map.containsKey("nikename")){
					nickname_edit.setText(map.get("nikename"));
				}
			}else {
				ToastUtils.showTextToast(getActivity(),map.get("message"));
			}
		} else if(result.getAction().equals("ispartner")){
			
		}else if(result.getAction().equals("change_info")){
			HashMap<String, String> map = (HashMap<String, String>) result.getParseBeanClass();
			// Both outcomes simply show the server's message, so success and failure differ only
			// in the text.
			if(map.get("error").equals("0")){
				ToastUtils.showTextToast(getActivity(),map.get("message"));
			}else{
				ToastUtils.showTextToast(getActivity(),map.get("message"));
			}
		}
	}
	private class MOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Both back controls pop the back stack and then notify the activity's back listener
			// with the arguments 0 and 10.
			case R.id.back_layout:
			case R.id.arrow_left_bcak_btn:
				MainActivity.popBackStack();
				OnfragmentListener mListener = MainActivity
						.onBackListener(getActivity());
				if (mListener != null) {
					mListener.mListener(0, 10);
				}
				break;
			case R.id.change_name_btn:
				break;
			case R.id.head_imgeview:
			case R.id.arrow_2_right:
				popupWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				break;
			// Has no break, so it falls through to arrow_right and both open the password screen.
			case R.id.change_pass_btns:
				// 修改密码
			case R.id.arrow_right:
				ft = fm.beginTransaction();
				// The new fragment is pushed onto stack 3 of MainActivity, and that stack's
				// current fragment, which is the one just pushed, is added with a fade and a
				// back-stack entry.
				MainActivity.fragmentStackArray.get(3).pushfragment(new ChangePasswordFragmentActivity());
				ft.add(R.id.content_framelayout, MainActivity.fragmentStackArray.get(3).currentfragment());
				ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
				ft.addToBackStack(null);
				ft.commit();
			break;
			case R.id.save_btns:
				// 上传新头像,与更改个人信息
				if(uri!=null){
					loadPost(uri.toString());
					loadingProgressDialog.show();
				}else{
					changeInfo();
				}
				break;
			// This camera case passes tempFile as EXTRA_OUTPUT and uses PHOTO_REQUEST_TAKEPHOTO as
			// its request code.
			case R.id.take_photo_btn:
				popupWindow.dismiss();
				photoRequestType = PHOTO_REQUEST_TAKEPHOTO;
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
				startActivityForResult(intent, PHOTO_REQUEST_TAKEPHOTO);
				break;
			// Has no break, so after recording the choice it falls into default and starts
			// nothing.
			case R.id.pick_photo_btn:
				popupWindow.dismiss();
				photoRequestType = PHOTO_REQUEST_GALLERY;
			default:
				break;
			}
		}
	
	}
	
	private class mOnfragmentListener implements OnfragmentListener {

		@SuppressLint("SdCardPath")
		@Override
		public void mListener(Object... object) {
			System.out.println("--------拍照返回--------");
			// The request and result codes are unboxed from Integer. Dispatch below uses
			// photoRequestType instead of them.
			int requestCode = (Integer) object[0];
			@SuppressWarnings("unused")
			int resultCode = (Integer) object[1];
			Intent data = (Intent) object[2];
			switch (photoRequestType) {
			case PHOTO_REQUEST_TAKEPHOTO:
				// The camera intent from itemOnClick sets no output file, so the Intent's extras
				// carry the picture as a Bitmap under the key "data".
				if (data != null) {
					DateFormat df = new DateFormat();  
	                String date = df.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";  
					Bundle extras = data.getExtras();
					if(extras!=null){
						  Bitmap photo = (Bitmap) extras.get("data");
					     // insertImage stores the bitmap in MediaStore and returns a content Uri
					     // string. That Uri, not the local copy saved below, is the one the upload
					     // later reads.
					     uri = Uri.parse(MediaStore.Images.Media.insertImage(getActivity()
				                          .getContentResolver(), photo, null, null));
					     // 保存图片到本地  
			                FileOutputStream outStream = null;  
			                // The name is the per-user photo resource path followed by the time,
			                // for example yyyyMMdd_hhmmss.jpg.
			                String fileName = Galaxy360Application.getResPath(Galaxy360Application.username,  
			                        "photo") + date;  
			                try {  
			                    outStream = new FileOutputStream(fileName);  
			                    photo.compress(Bitmap.CompressFormat.JPEG, 100, outStream);  
			                } catch (FileNotFoundException e) {  
			                    e.printStackTrace();  
			                } finally{  
			                    if (outStream != null) {
			                        try {  
			                            outStream.flush();  
			                            outStream.close();  
			                        } catch (IOException e) {  
			                            e.printStackTrace();  
			                        }  
			                    }
			                }  
					  // The preview is read back from the saved file at 150×150.
					  head_imgeview.setImageBitmap(ImageUtils.getImageThumbnail(fileName, 150, 150));					  
					}
				}
				break;
			case PHOTO_REQUEST_GALLERY:
				if (data != null) {
					// The gallery Uri is kept for the upload and resolved to a file path to build
					// the 150×150 preview.
					uri = data.getData();
					Bitmap photo = ImageUtils
							.getImageThumbnail(ImageUtils.getBitmapPath(
									getActivity(), uri), 150, 150);
					head_imgeview.setImageBitmap(photo);
				}
				break;

			default:
				break;
			}
		}

	}
	
	private class itemOnClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.take_photo_btn:
				popupWindow.dismiss();
				photoRequestType = PHOTO_REQUEST_TAKEPHOTO;
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// The request codes 4 here and 1 below are not read by the result listener, which
				// relies on photoRequestType set just above.
				startActivityForResult(intent, 4);
				break;
			case R.id.pick_photo_btn:
				popupWindow.dismiss();
				photoRequestType = PHOTO_REQUEST_GALLERY;
				Intent innt = new Intent(Intent.ACTION_GET_CONTENT);
				innt.setType("image/*");
				startActivityForResult(innt, 1);
				break;
			default:
				break;
			}
		}
	}
	
	
	/**
	 * Returns null when the Uri cannot be opened. BitmapFactory also returns null when the stream
	 * cannot be decoded.
	 */
	private Bitmap decodeUriAsBitmap(Uri uri) {
		Bitmap bitmap = null;
		try {
			bitmap = BitmapFactory.decodeStream(getActivity().getContentResolver().openInputStream(uri));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		return bitmap;
	}

	@SuppressLint("SimpleDateFormat")
	private String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		// The quoted 'IMG' is a literal, so names look like IMG_yyyyMMdd_HHmmss.jpg, using 24-hour
		// time.
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}
	/**
	 * Messages come from uploadFile on its worker thread: what 1 means the server accepted the
	 * upload and what 2 means it failed, with the text to show in obj. Both close the progress
	 * dialog opened by the save button.
	 */
	private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1:
            	loadingProgressDialog.dismiss();
            	ToastUtils.showTextToast(getActivity(),msg.obj.toString());
            	new Thread() {
            		public void run() {
        		  }
        		   }.start();
                break;
            case 2:// 上传图片失败
            	loadingProgressDialog.dismiss();
            	ToastUtils.showTextToast(getActivity(),msg.obj.toString());
                break;
            default:
                break;
            }
        };
    };

	
	/** 上传图片链接 */
	public void loadPost(final String filePath) {
		// Runs the network upload off the calling thread; its result returns only through
		// mHandler.
		new Thread() {
			public void run() {
				Log.i("TAG", "runnable run");
				 System.out.println("-------------------------");
				uploadFile(filePath);
			}
		}.start();
	}
	/** 上传图片 */
	public void uploadFile(String filePath)  {

		try {
			// 上传路径
			String request = "https://app-server.example/apps/info";
			// The same fields as changeInfo, minus pic, which is sent as the attached file.
			Map<String, String> map = new HashMap<String, String>();
			map.put("token",Galaxy360Application.token);
			System.out.println("===token====>>"+Galaxy360Application.token);
			map.put("nikename",nickname_edit.getText().toString() );
			System.out.println("==========>>"+nickname_edit.getText().toString());
			map.put("email", "");
			map.put("sex", "");
			map.put("area", area);
			map.put("address", "");
			map.put("tel","");
			map.put("qq", "");
			map.put("mobile", "");
			// 你要上传的文件
			File file = new File(filePath);  
			FormFile formfile = new FormFile(file.getName(), file.getPath(), "image/jpeg");  
			List<FormFile> listFile = new ArrayList<FormFile>(); // 文件上传数组，可以添加多文件上传  

			// 获取手机的内存卡路径 /mnt/sdcard/
			String dirName = Environment.getExternalStorageDirectory().getPath();
			createPath(dirName + "/Galaxy360Picture");
			String fn = uri.toString().substring(uri.toString().lastIndexOf("/"));  
			String fileName = fn + ".jpg";
			fileName = fileName.substring(1);			
			// The picture is scaled to fit 400×800 and saved under Galaxy360Picture on external
			// storage, and that saved copy is the file attached.
			Bitmap smallImg = ImageUtils.getImageThumbnail(uri, 400, 800,getActivity()); // 缩略图方式400x800推荐
			ImageUtils.saveFile(smallImg, dirName + "/Galaxy360Picture/" + fileName);
			FormFile smallImgFormfile = new FormFile(fileName, dirName+"/Galaxy360Picture/"+fileName, "image/jpeg");  
			listFile.add(smallImgFormfile);  
			// listFile holds only the scaled copy, which is sent as multipart with the map fields.
			String result = SocketHttpRequester.post(request, map, listFile);
			System.out.println("==========>>"+result);
			HashMap<String, String> jsonMap = JosnCommon.getPicMessage(result);
			// The parsed reply decides the message code: error "0" sends 1, anything else sends 2
			// with the server's message.
			if(jsonMap.get("error").equals("0")){
			   Message msg = new Message();
               msg.obj = jsonMap.get("message");
               msg.what = 1;
               mHandler.sendMessage(msg);
			}else{
				Message msg = new Message();
	             msg.obj = jsonMap.get("message");
	             msg.what = 2;
	             mHandler.sendMessage(msg);
			}
		} catch (Exception e) {
			Log.i("TAG", "upload error");
			e.printStackTrace();
			// Any exception here, whether from I/O, scaling, posting or a reply lacking "error",
			// becomes failure code 2 with a fixed message.
			mHandler.sendMessage(mHandler.obtainMessage(2, "上传图片失败"));
		}
		Log.i("TAG", "upload end");
	}
	/** 创建文件夹 */
	public static void createPath(String dirFolder) {
		File dirPath = new File(dirFolder);
		// mkdir creates only the last directory level and fails if the parent is missing. Its
		// result is not checked.
		if (!dirPath.exists()) {
			dirPath.mkdir();
		}
	}
	
	/*** 
	 * 从网络Url中下载图片 
	 *  
	 * @param urlString 
	 * @return 图片，失败时为null 
	 */  
	public static Bitmap  getImageUrl(String urlString) {  
	    InputStream in = null;  
	    Bitmap bitmap = null;  
	    try {  
	        // A malformed URL or an I/O failure is caught silently, so the method returns null.
	        URL url = new URL(urlString);  
	        HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();  
	        in = urlConn.getInputStream();  
	        BitmapFactory.Options options = new BitmapFactory.Options();
	        // A sample size above 1 makes the decoder produce a smaller bitmap than the source
	        // image.
	        options.inSampleSize = 3;           //width，hight设为原来的三分一  
	         bitmap = BitmapFactory.decodeStream(in,null,options);  
	    } catch (MalformedURLException e) {  
	    } catch (IOException e) {  
	    }  
	    return bitmap;  
	}  
}
