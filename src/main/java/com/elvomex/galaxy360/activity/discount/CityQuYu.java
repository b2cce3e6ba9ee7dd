/*
 * Shows a grid of area names for one city and lets the user switch to another city. On creation an
 * AsyncTask posts a city name to the area endpoint, parses the tradeInfo array, cuts each name to
 * three characters and binds the names to the grid. Picking a city in AllthecitiesActivity sends
 * back a result code; onActivityResult maps it to a label, copies the label into the shared name
 * field and runs the task again. While the screen is resumed, the Baidu location client reports
 * fixes every two seconds and each fix is sent to reverse geocoding, whose city result stops the
 * client. The name field is written on the UI thread and read by the task's background thread when
 * it runs.
 */
package com.elvomex.galaxy360.activity.discount;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKGeocoderAddressComponent;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.elvomex.galaxy360.Galaxy360Application;
import com.elvomex.galaxy360.R;
import com.elvomex.galaxy360.activity.WelcomeActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * The nested listener and task classes read and write this activity's fields directly, so their
 * callbacks always act on this instance's views and state.
 */
public class CityQuYu extends Activity {
	LayoutInflater inflater;
	/**
	 * The grid that shows the area names; every finished MyTask replaces its adapter with one
	 * built from the newest result.
	 */
	GridView mlListView;
	/**
	 * Scratch holder used by MyTask's parse loop; each pass points it at a new City_Name, so after
	 * a request it refers to the last entry parsed.
	 */
	City_Name mCity_Name;
	/**
	 * Display strings for the grid, rebuilt in onPostExecute so names from an older reply never
	 * mix with a newer one.
	 */
	ArrayList<String> mArrayList;
	/**
	 * city_text_1 shows the current city; onActivityResult copies its text into name, and the
	 * location listener fills it only while it is still empty.
	 */
	TextView city_text_1,city_switch; String Classification;
	RelativeLayout exit;
	/**
	 * name is the value MyTask sends; setDate and onActivityResult set it right before starting a
	 * task, and doInBackground reads it on the worker thread.
	 */
	String name,city;
	/**
	 * A new client is built in every onResume; it is stopped in onPause, or earlier once reverse
	 * geocoding yields a city.
	 */
	private LocationClient mLocClient;
	/**
	 * Reverse-geocoding search, also built in onResume; its answers arrive in MySearchListener.
	 */
	private MKSearch mSearch;
	/**
	 * Target of every location fix; it stays null until the first onResume creates it.
	 */
	private LocationData locData = null;
	/**
	 * Latest fix in integer microdegrees, static so other classes can read it; every non-null
	 * location callback replaces it.
	 */
	public static GeoPoint gp;
	// 定位监听函数
	public MyLocationListenner myListener = new MyLocationListenner();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android only accepts a window feature request before content is added, so this call must
		// stay ahead of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.city);
       // Binds the views and click listeners that the later task and callbacks write to.
       initView();
       // The first request sends GET_CITY; the city extra read on the next line plays no part in
       // it.
       setDate();
       // The extra from the launching intent; it is null if the caller put none.
       city=getIntent().getStringExtra("city");
       System.out.println("=================="+231+"================="+city);
	}
	private void initView(){
		// The storage root is kept in aFile, although writeToSDcardFile looks the root up again on
		// its own.
		aFile = Environment.getExternalStorageDirectory();
		inflater = LayoutInflater.from(this);
		mlListView = (GridView) findViewById(R.id.listView1);
		city_text_1=(TextView) findViewById(R.id.city_text_1);
		city_switch=(TextView) findViewById(R.id.city_switch);
		exit=(RelativeLayout) findViewById(R.id.city_exit);
		exit.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			// Closing this way sets no result for the caller.
			finish();
		}
		});
		
		city_switch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The picker answers through onActivityResult, where the returned result code, not
				// this request code 1, decides which city is shown.
				Intent intent=new Intent(CityQuYu.this, AllthecitiesActivity.class);
				startActivityForResult(intent, 1);
			}
		});
	}
	
	/**
	 * Maps the picker's result code to a fixed city label and then requests the area list again.
	 * Leaving the picker without a choice (no data) changes nothing. Codes with no branch leave the
	 * label unchanged but still start a request. The request code is not checked.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data == null) {
			// Returning here also skips the new request, so the grid keeps the areas it already
			// shows.
			return;
		}
		// city is first reset to the extra this activity was started with; only the code 0 branch
		// replaces it with the city extra the picker returned.
		city=getIntent().getStringExtra("city");
         // Result code 0 is also Activity.RESULT_CANCELED; leaving the picker with Back brings
         // no data and returned above, so only a picked 北京市 lands here.
         if(resultCode==0){
             if (data != null) {
                 city=data.getStringExtra("city");
                 System.out.println("========="+"11"+"==========="+data.getStringExtra("city"));
             }
		 
             // The label is fixed text; for code 0 the city extra read above is only logged, not
             // shown.
             city_text_1.setText("北京市");
             System.out.println("=============="+"city"+"========="+city_text_1);
		       
         }else if(resultCode==1){
			  // From here on each branch only sets the label; city keeps the value read from the
			  // launching intent.
			  city_text_1.setText("天津市");
		       
		 }else if(resultCode==20){
			  city_text_1.setText("石家庄市");
	      }else
		 if(resultCode==21){
			   city_text_1.setText("唐山市");
		       
		 }else if(resultCode==22){
			   city_text_1.setText("秦皇岛市");
		      
		 }else if(resultCode==23){
			   city_text_1.setText("邯郸市");
		  }else if(resultCode==24){
			   city_text_1.setText("邢台市");
		  }else if(resultCode==25){
			   city_text_1.setText("保定市");
		  }else if(resultCode==26){
			   city_text_1.setText("张家口市");
		  }else if(resultCode==27){
			   city_text_1.setText("承德市");
		   }else if(resultCode==28){
			   city_text_1.setText("沧州市");
		   }else if(resultCode==29){
			   city_text_1.setText("廊坊市");
		   }else if(resultCode==210 && "衡水市".equals(data.getStringExtra("city"))){
			   city_text_1.setText("衡水市");
		   }else if(resultCode==30){
			    city_text_1.setText("太原市");
			 }else if(resultCode==31){
				 city_text_1.setText("大同市");
			 }else if(resultCode==32){
				 city_text_1.setText("阳泉市");
			 }else if(resultCode==33){
				 city_text_1.setText("长治市");
			  }else if(resultCode==34){
				 city_text_1.setText("晋城市");
			  }else if(resultCode==35){
				 city_text_1.setText("朔州市");
			 }else if(resultCode==36){
				 city_text_1.setText("晋中市");
			   }else if(resultCode==37){
				 city_text_1.setText("运城市");
			  }else if(resultCode==38){
				 city_text_1.setText("忻州市");
			    }else if(resultCode==39){
			    city_text_1.setText("临汾市");
			  }else if(resultCode==310){
			    city_text_1.setText("吕梁市");
			  }else if(resultCode==40){
			    city_text_1.setText("呼和浩特市");
			  }else if(resultCode==41){
			    city_text_1.setText("包头市");
			  }else if(resultCode==42){
			    city_text_1.setText("乌海市");
			  }else if(resultCode==43){
			    city_text_1.setText("赤峰市");
			   }else if(resultCode==44){
			    city_text_1.setText("通辽市");
			  }else if(resultCode==45){
			    city_text_1.setText("鄂尔多斯市");
			  }else if(resultCode==46){
			    city_text_1.setText("呼伦贝尔市");
			  }else if(resultCode==47){
			    city_text_1.setText("巴彦淖尔市");
			  }else if(resultCode==48){
			    city_text_1.setText("乌兰察布市");
			  }else if(resultCode==49){
			    city_text_1.setText("兴安盟");
			  }else if(resultCode==410){
			    city_text_1.setText("锡林郭勒盟");
			   }else if(resultCode==411){
			    city_text_1.setText("阿拉善盟");
			   }else if(resultCode==50){
			    city_text_1.setText("沈阳市");
			   }else if(resultCode==51){
			    city_text_1.setText("大连市");
			  }else if(resultCode==52){
			    city_text_1.setText("鞍山市");
			  }else if(resultCode==53){
			    city_text_1.setText("抚顺市");
			  }else if(resultCode==54){
			    city_text_1.setText("本溪市");
			  }else if(resultCode==55){
			    city_text_1.setText("丹东市");
			  }else if(resultCode==56){
			    city_text_1.setText("锦州市");
			  }else if(resultCode==57){
			    city_text_1.setText("营口市");
			  }else if(resultCode==58){
			    city_text_1.setText("阜新市");
			  }else if(resultCode==59){
			    city_text_1.setText("辽阳市");
			  }else if(resultCode==510){
			    city_text_1.setText("盘锦市");
			   }else if(resultCode==511){
			    city_text_1.setText("铁岭市");
			    }else if(resultCode==512){
			    city_text_1.setText("朝阳市");
			   }else if(resultCode==513){
			    city_text_1.setText("葫芦岛市");
			  }else if(resultCode==60){
			    city_text_1.setText("长春市");
			  }else if(resultCode==61){
			    city_text_1.setText("吉林市");
			  }else if(resultCode==62){
			    city_text_1.setText("四平市");
			   }else if(resultCode==63){
			    city_text_1.setText("辽源市");
			   }else if(resultCode==64){
			    city_text_1.setText("通化市");
			   }else if(resultCode==65){
			    city_text_1.setText("白山市");
			   }else if(resultCode==66){
			    city_text_1.setText("松原市");
			  }else if(resultCode==67){
			    city_text_1.setText("白城市");
			   }else if(resultCode==68){
			    city_text_1.setText("延边朝鲜族自治州");
			   }else if(resultCode==70){
			    city_text_1.setText("哈尔滨市");
			   }else if(resultCode==71){
			    city_text_1.setText("齐齐哈尔市");
			  }else if(resultCode==72){
			    city_text_1.setText("鸡西市");
			   }else if(resultCode==73){
			    city_text_1.setText("鹤岗市");
			  }else if(resultCode==74){
			    city_text_1.setText("双鸭山市");
			  }else if(resultCode==75){
			    city_text_1.setText("大庆市");
			  }else if(resultCode==76){
			    city_text_1.setText("伊春市");
			  }else if(resultCode==77){
			    city_text_1.setText("佳木斯市");
			   }else if(resultCode==78){
			    city_text_1.setText("七台河市");
			  }else if(resultCode==79){
			    city_text_1.setText("牡丹江市");
			  }else if(resultCode==710){
			    city_text_1.setText("黑河市");
			  }else if(resultCode==711){
			    city_text_1.setText("绥化市");
			   }else if(resultCode==712){
			    city_text_1.setText("大兴安岭地区");
			  }else if(resultCode==81){
				city_text_1.setText("上海市");
			  }else if(resultCode==90){
			    city_text_1.setText("南京市");
			  }else if(resultCode==91){
			    city_text_1.setText("无锡市");
			  }else if(resultCode==92){
			    city_text_1.setText("徐州市");
			  }else if(resultCode==93){
			    city_text_1.setText("常州市");
			  }else if(resultCode==94){
			    city_text_1.setText("苏州市");
			  }else if(resultCode==95){
			    city_text_1.setText("南通市");
			    }else if(resultCode==96){
			    city_text_1.setText("连云港市");
			    }else if(resultCode==97){
			    city_text_1.setText("淮安市");
			    }else if(resultCode==98){
			    city_text_1.setText("盐城市");
			  }else if(resultCode==99){
			    city_text_1.setText("扬州市");
			    }else if(resultCode==910){
			    city_text_1.setText("镇江市");
			    }else if(resultCode==911){
			    city_text_1.setText("泰州市");
			    }else if(resultCode==912){
			    city_text_1.setText("宿迁市");
			   }else if(resultCode==100){
			    city_text_1.setText("杭州市");
			  }else if(resultCode==101){
			    city_text_1.setText("宁波市");
			  }else if(resultCode==102){
			    city_text_1.setText("温州市");
			   }else if(resultCode==103){
			    city_text_1.setText("嘉兴市");
			  }else if(resultCode==104){
			    city_text_1.setText("湖州市");
			  }else if(resultCode==105){
			    city_text_1.setText("绍兴市");
			  }else if(resultCode==106){
			    city_text_1.setText("金华市");
			  }else if(resultCode==107){
			    city_text_1.setText("衢州市");
			   }else if(resultCode==108){
			    city_text_1.setText("舟山市");
			  }else if(resultCode==109){
			    city_text_1.setText("台州市");
			  }else if(resultCode==1010){
			    city_text_1.setText("丽水市");
			  }else if(resultCode==110){
			    city_text_1.setText("合肥市");
			   }else if(resultCode==111){
			    city_text_1.setText("芜湖市");
			  }else if(resultCode==112){
			    city_text_1.setText("蚌埠市");
			  }else if(resultCode==113){
			    city_text_1.setText("淮南市");
			  }else if(resultCode==114){
			    city_text_1.setText("马鞍山市");
			   }else if(resultCode==115){
			    city_text_1.setText("淮北市");
			  }else if(resultCode==116){
			    city_text_1.setText("铜陵市");
			   }else if(resultCode==117){
			    city_text_1.setText("安庆市");
			   }else if(resultCode==118){
			    city_text_1.setText("黄山市");
			  }else if(resultCode==119){
			    city_text_1.setText("滁州市");
			   }else if(resultCode==1110){
			    city_text_1.setText("阜阳市");
			  }else if(resultCode==1111){
			    city_text_1.setText("宿州市");
			   }else if(resultCode==1112){
			    city_text_1.setText("巢湖市");
			   }else if(resultCode==1113){
			    city_text_1.setText("六安市");
			  }else if(resultCode==1114){
			    city_text_1.setText("亳州市");
			  }else if(resultCode==1115){
			    city_text_1.setText("池州市");
			  }else if(resultCode==1116){
			    city_text_1.setText("宣城市");
			  }else if(resultCode==120){
			    city_text_1.setText("福州市");
			  }else if(resultCode==121){
			    city_text_1.setText("厦门市");
			   }else if(resultCode==122){
			    city_text_1.setText("莆田市");
			  }else if(resultCode==123){
			    city_text_1.setText("三明市");
			  }else if(resultCode==124){
			    city_text_1.setText("泉州市");
			  }else if(resultCode==125){
			    city_text_1.setText("漳州市");
			  }else if(resultCode==126){
			    city_text_1.setText("南平市");
			   }else if(resultCode==127){
			    city_text_1.setText("龙岩市");
			   }else if(resultCode==128){
			    city_text_1.setText("宁德市");
			  }else if(resultCode==130){
			    city_text_1.setText("南昌市");
			  }else if(resultCode==131){
			    city_text_1.setText("景德镇市");
			   }else if(resultCode==132){
			    city_text_1.setText("萍乡市");
			  }else if(resultCode==133){
			    city_text_1.setText("九江市");
			  }else if(resultCode==134){
			    city_text_1.setText("新余市");
			  }else if(resultCode==135){
			    city_text_1.setText("鹰潭市");
			   }else if(resultCode==136){
			    city_text_1.setText("赣州市");
			  }else if(resultCode==137){
			    city_text_1.setText("吉安市");
			  }else if(resultCode==138){
			    city_text_1.setText("宜春市");
			  }else if(resultCode==139){
			    city_text_1.setText("抚州市");
			    }else if(resultCode==1310){
			    city_text_1.setText("上饶市");
				}else if(resultCode==140){
				city_text_1.setText("济南市");
				}else if(resultCode==141){
				city_text_1.setText("青岛市");
				}else if(resultCode==142){
				city_text_1.setText("淄博市");
				}else if(resultCode==143){
				city_text_1.setText("枣庄市");
				}else if(resultCode==144){
				city_text_1.setText("东营市");
				}else if(resultCode==145){
				city_text_1.setText("烟台市");
				}else if(resultCode==146){
				city_text_1.setText("潍坊市");
				}else if(resultCode==147){
				city_text_1.setText("济宁市");
				    }else if(resultCode==148){
				city_text_1.setText("泰安市");
				}else if(resultCode==149){
				city_text_1.setText("威海市");
				}else if(resultCode==1410){
				city_text_1.setText("日照市");
				}else if(resultCode==1411){
				city_text_1.setText("莱芜市");
				}else if(resultCode==1412){
				city_text_1.setText("临沂市");
				}else if(resultCode==1413){
				city_text_1.setText("德州市");
				}else if(resultCode==1414){
				city_text_1.setText("聊城市");
				}else if(resultCode==1415){
				city_text_1.setText("滨州市");
				}else if(resultCode==1416){
				city_text_1.setText("菏泽市");
				    }else if(resultCode==150){
				city_text_1.setText("郑州市");
				}else if(resultCode==151){
				city_text_1.setText("开封市");
				}else if(resultCode==152){
				city_text_1.setText("洛阳市");
				}else if(resultCode==153){
				city_text_1.setText("平顶山市");
				}else if(resultCode==154){
				city_text_1.setText("安阳市");
				}else if(resultCode==155){
				city_text_1.setText("鹤壁市");
				}else if(resultCode==156){
				city_text_1.setText("新乡市");
				}else if(resultCode==157){
				city_text_1.setText("焦作市");
				}else if(resultCode==158){
				city_text_1.setText("济源市");
				}else if(resultCode==159){
				city_text_1.setText("濮阳市");
				    }else if(resultCode==1510){
				city_text_1.setText("许昌市");
				}else if(resultCode==1511){
				city_text_1.setText("漯河市");
				}else if(resultCode==1512){
				city_text_1.setText("三门峡市");
				}else if(resultCode==1513){
				city_text_1.setText("南阳市");
				}else if(resultCode==1514){
				city_text_1.setText("商丘市");
				}else if(resultCode==1515){
				city_text_1.setText("信阳市");
				}else if(resultCode==1516){
				city_text_1.setText("周口市");
				}else if(resultCode==1517){
				city_text_1.setText("驻马店市");
				}else if(resultCode==160){
				city_text_1.setText("武汉市");
				}else if(resultCode==161){
				city_text_1.setText("黄石市");
				}else if(resultCode==162){
				city_text_1.setText("十堰市");
				}else if(resultCode==163){
				city_text_1.setText("宜昌市");
				}else if(resultCode==164){
				city_text_1.setText("襄樊市");
				}else if(resultCode==165){
				city_text_1.setText("鄂州市");
				}else if(resultCode==166){
				city_text_1.setText("荆门市");
				}else if(resultCode==167){
				city_text_1.setText("孝感市");
				}else if(resultCode==168){
				city_text_1.setText("荆州市");
				}else if(resultCode==169){
				city_text_1.setText("黄冈市");
				}else if(resultCode==1610){
				city_text_1.setText("咸宁市");
				}else if(resultCode==1611){
				city_text_1.setText("随州市");
				}else if(resultCode==1612){
				city_text_1.setText("恩施土家族苗族自治州");
				}else if(resultCode==1613){
				city_text_1.setText("仙桃市");
				}else if(resultCode==1614){
				city_text_1.setText("潜江市");
				}else if(resultCode==1615){
				city_text_1.setText("天门市");
				}else if(resultCode==1616){
				city_text_1.setText("神农架林区");
				}else if(resultCode==170){
				city_text_1.setText("长沙市");
				}else if(resultCode==171){
				city_text_1.setText("株洲市");
				}else if(resultCode==172){
				city_text_1.setText("湘潭市");
				}else if(resultCode==173){
				city_text_1.setText("衡阳市");
				}else if(resultCode==174){
				city_text_1.setText("邵阳市");
				}else if(resultCode==175){
				city_text_1.setText("岳阳市");
				}else if(resultCode==176){
				city_text_1.setText("常德市");
				}else if(resultCode==177){
				city_text_1.setText("张家界市");
				   }else if(resultCode==178){
				city_text_1.setText("益阳市");
				}else if(resultCode==179){
				city_text_1.setText("郴州市");
				   }else if(resultCode==1710){
				city_text_1.setText("永州市");
				}else if(resultCode==1711){
				city_text_1.setText("怀化市");
				}else if(resultCode==1712){
				city_text_1.setText("娄底市");
				}else if(resultCode==1713){
				city_text_1.setText("湘西土家族苗族自治州");
				}else if(resultCode==180){
				city_text_1.setText("广州市");
				}else if(resultCode==181){
				city_text_1.setText("韶关市");
				}else if(resultCode==182){
				city_text_1.setText("深圳市");
				}else if(resultCode==183){
				city_text_1.setText("珠海市");
				}else if(resultCode==184){
				city_text_1.setText("汕头市");
				}else if(resultCode==185){
				city_text_1.setText("佛山市");
				}else if(resultCode==186){
				city_text_1.setText("江门市");
				    }else if(resultCode==187){
				city_text_1.setText("湛江市");
				   }else if(resultCode==188){
				city_text_1.setText("茂名市");
				   }else if(resultCode==189){
				city_text_1.setText("肇庆市");
				  }else if(resultCode==1810){
				city_text_1.setText("惠州市");
				 }else if(resultCode==1811){
				city_text_1.setText("梅州市");
				   }else if(resultCode==1812){
				city_text_1.setText("汕尾市");
				}else if(resultCode==1813){
				city_text_1.setText("河源市");
				}else if(resultCode==1814){
				city_text_1.setText("阳江市");
				}else if(resultCode==1815){
				city_text_1.setText("清远市");
				}else if(resultCode==1816){
				city_text_1.setText("东莞市");
				}else if(resultCode==1817){
				city_text_1.setText("中山市");
				}else if(resultCode==1818){
				city_text_1.setText("潮州市");
				}else if(resultCode==1819){
				city_text_1.setText("揭阳市");
				}else if(resultCode==1820){
				city_text_1.setText("云浮市");
				}else if(resultCode==190){
				city_text_1.setText("南宁市");
				}else if(resultCode==191){
				city_text_1.setText("柳州市");
				}else if(resultCode==192){
				city_text_1.setText("桂林市");
				}else if(resultCode==193){
				city_text_1.setText("梧州市");
				}else if(resultCode==194){
				city_text_1.setText("北海市");
				}else if(resultCode==195){
				city_text_1.setText("防城港市");
				}else if(resultCode==196){
				city_text_1.setText("钦州市");
				    }else if(resultCode==197){
				city_text_1.setText("贵港市");
				}else if(resultCode==198){
				city_text_1.setText("玉林市");
				}else if(resultCode==199){
				city_text_1.setText("百色市");
				}else if(resultCode==1910){
				city_text_1.setText("贺州市");
				}else if(resultCode==1911){
				city_text_1.setText("河池市");
				}else if(resultCode==1912){
				city_text_1.setText("来宾市");
				}else if(resultCode==1913){
				city_text_1.setText("崇左市");
				}else if(resultCode==200){
				city_text_1.setText("海口市");
				}else if(resultCode==201){
				city_text_1.setText("三亚市");
				}else if(resultCode==202){
				city_text_1.setText("五指山市");
				}else if(resultCode==203){
				city_text_1.setText("琼海市");
				}else if(resultCode==204){
				city_text_1.setText("儋州市");
				}else if(resultCode==205){
				city_text_1.setText("文昌市");
				}else if(resultCode==206){
				city_text_1.setText("万宁市");
				}else if(resultCode==207){
				city_text_1.setText("东方市");
				}else if(resultCode==208){
				city_text_1.setText("定安县");
				}else if(resultCode==209){
				city_text_1.setText("屯昌县");
				}else if(resultCode==2010){
				city_text_1.setText("澄迈县");
				}else if(resultCode==2011){
				city_text_1.setText("临高县");
				}else if(resultCode==2012){
				city_text_1.setText("白沙黎族自治县");
				}else if(resultCode==2013){
				city_text_1.setText("昌江黎族自治县");
				}else if(resultCode==2014){
				city_text_1.setText("乐东黎族自治县");
				}else if(resultCode==2015){
				city_text_1.setText("陵水黎族自治县");
				}else if(resultCode==2016){
				city_text_1.setText("保亭黎族苗族自治县");
				}else if(resultCode==2017){
				city_text_1.setText("琼中黎族苗族自治县");
				}else if(resultCode==2018){
				city_text_1.setText("西沙群岛");
				}else if(resultCode==2019){
				city_text_1.setText("南沙群岛");
				}else if(resultCode==2020){
				city_text_1.setText("中沙群岛的岛礁及其海域");
				   }else if(resultCode==210){
				city_text_1.setText("重庆市");
				}else if(resultCode==220){
				city_text_1.setText("成都市");
				}else if(resultCode==221){
				city_text_1.setText("自贡市");
				}else if(resultCode==222){
				city_text_1.setText("攀枝花市");
				}else if(resultCode==223){
				city_text_1.setText("泸州市");
				}else if(resultCode==224){
				city_text_1.setText("德阳市");
				}else if(resultCode==225){
				city_text_1.setText("绵阳市");
				    }else if(resultCode==226){
				city_text_1.setText("广元市");
				}else if(resultCode==227){
				city_text_1.setText("遂宁市");
				}else if(resultCode==228){
				city_text_1.setText("内江市");
				}else if(resultCode==229){
				city_text_1.setText("乐山市");
				}else if(resultCode==2210){
				city_text_1.setText("南充市");
				    }else if(resultCode==2211){
				city_text_1.setText("眉山市");
				}else if(resultCode==2212){
				city_text_1.setText("宜宾市");
				}else if(resultCode==2213){
				city_text_1.setText("广安市");
				}else if(resultCode==2214){
				city_text_1.setText("达州市");
				}else if(resultCode==2215){
				city_text_1.setText("雅安市");
				}else if(resultCode==2216){
				city_text_1.setText("巴中市");
				}else if(resultCode==2217){
				city_text_1.setText("资阳市");
				}else if(resultCode==2218){
				city_text_1.setText("阿坝藏族羌族自治州");
				}else if(resultCode==2219){
				city_text_1.setText("甘孜藏族自治州");
				}else if(resultCode==2220){
				city_text_1.setText("凉山彝族自治州");
				}else if(resultCode==230){
				city_text_1.setText("贵阳市");
				    }else if(resultCode==231){
				city_text_1.setText("六盘水市");
				}else if(resultCode==232){
				city_text_1.setText("遵义市");
				}else if(resultCode==233){
				city_text_1.setText("安顺市");
				}else if(resultCode==234){
				city_text_1.setText("铜仁地区");
				}else if(resultCode==235){
				city_text_1.setText("黔西南布依族苗族自治州");
				}else if(resultCode==236){
				city_text_1.setText("毕节地区");
				}else if(resultCode==237){
				city_text_1.setText("黔东南苗族侗族自治州");
				}else if(resultCode==238){
				city_text_1.setText("黔南布依族苗族自治州");
				}else if(resultCode==240){
				city_text_1.setText("昆明市");
				}else if(resultCode==241){
				city_text_1.setText("曲靖市");
				}else if(resultCode==242){
				city_text_1.setText("玉溪市");
				}else if(resultCode==243){
				city_text_1.setText("保山市");
				}else if(resultCode==244){
				city_text_1.setText("昭通市");
				}else if(resultCode==245){
				city_text_1.setText("丽江市");
				}else if(resultCode==246){
				city_text_1.setText("普洱市");
				}else if(resultCode==247){
				city_text_1.setText("临沧市");
				}else if(resultCode==248){
				city_text_1.setText("楚雄彝族自治州");
				}else if(resultCode==249){
				city_text_1.setText("红河哈尼族彝族自治州");
				}else if(resultCode==2410){
				city_text_1.setText("文山壮族苗族自治州");
				}else if(resultCode==2411){
				city_text_1.setText("西双版纳傣族自治州");
				    }else if(resultCode==2412){
				city_text_1.setText("大理白族自治州");
				}else if(resultCode==2413){
				city_text_1.setText("德宏傣族景颇族自治州");
				}else if(resultCode==2414){
				city_text_1.setText("怒江傈僳族自治州");
				}else if(resultCode==2415){
				city_text_1.setText("迪庆藏族自治州");
				}else if(resultCode==250){
				city_text_1.setText("拉萨市");
				}else if(resultCode==251){
				city_text_1.setText("昌都地区");
				}else if(resultCode==252){
				city_text_1.setText("山南地区");
				}else if(resultCode==253){
				city_text_1.setText("日喀则地区");
				}else if(resultCode==254){
				city_text_1.setText("那曲地区");
				}else if(resultCode==255){
				city_text_1.setText("阿里地区");
				}else if(resultCode==256){
				city_text_1.setText("林芝地区");
				}else if(resultCode==260){
				city_text_1.setText("西安市");
				}else if(resultCode==261){
				city_text_1.setText("铜川市");
				}else if(resultCode==262){
				city_text_1.setText("宝鸡市");
				  }else if(resultCode==263){
				city_text_1.setText("咸阳市");
				}else if(resultCode==264){
				city_text_1.setText("渭南市");
				}else if(resultCode==265){
				city_text_1.setText("延安市");
				}else if(resultCode==266){
				city_text_1.setText("汉中市");
				}else if(resultCode==267){
				city_text_1.setText("榆林市");
				}else if(resultCode==268){
				city_text_1.setText("安康市");
				}else if(resultCode==269){
				city_text_1.setText("商洛市");
				}else if(resultCode==270){
				city_text_1.setText("兰州市");
				}else if(resultCode==271){
				city_text_1.setText("嘉峪关市");
				}else if(resultCode==272){
				city_text_1.setText("金昌市");
				 }else if(resultCode==273){
				city_text_1.setText("白银市");
				}else if(resultCode==274){
				city_text_1.setText("天水市");
				    }else if(resultCode==275){
				city_text_1.setText("武威市");
				}else if(resultCode==276){
				city_text_1.setText("张掖市");
				}else if(resultCode==277){
				city_text_1.setText("平凉市");
				}else if(resultCode==278){
				city_text_1.setText("酒泉市");
				}else if(resultCode==279){
				city_text_1.setText("庆阳市");
				}else if(resultCode==2710){
				city_text_1.setText("定西市");
				}else if(resultCode==2711){
				city_text_1.setText("陇南市");
				}else if(resultCode==2712){
				city_text_1.setText("临夏回族自治州");
				}else if(resultCode==2713){
				city_text_1.setText("甘南藏族自治州");
				}else if(resultCode==280){
				city_text_1.setText("西宁市");
				}else if(resultCode==281){
				city_text_1.setText("海东地区");
				}else if(resultCode==282){
				city_text_1.setText("海北藏族自治州");
				}else if(resultCode==283){
				city_text_1.setText("黄南藏族自治州");
				}else if(resultCode==284){
				city_text_1.setText("海南藏族自治州");
				}else if(resultCode==285){
				city_text_1.setText("果洛藏族自治州");
				}else if(resultCode==286){
				city_text_1.setText("玉树藏族自治州");
				  }else if(resultCode==287){
				city_text_1.setText("海西蒙古族藏族自治州");
				}else if(resultCode==290){
				city_text_1.setText("银川市");
				}else if(resultCode==291){
				city_text_1.setText("石嘴山市");
				}else if(resultCode==292){
				city_text_1.setText("吴忠市");
				}else if(resultCode==293){
				city_text_1.setText("固原市");
				}else if(resultCode==294){
				city_text_1.setText("中卫市");
				}else if(resultCode==300){
				city_text_1.setText("乌鲁木齐市");
				}else if(resultCode==301){
				city_text_1.setText("克拉玛依市");
				}else if(resultCode==302){
				city_text_1.setText("吐鲁番地区");
				 }else if(resultCode==303){
				city_text_1.setText("哈密地区");
				}else if(resultCode==304){
				city_text_1.setText("昌吉回族自治州");
				}else if(resultCode==305){
				city_text_1.setText("博尔塔拉蒙古自治州");
				}else if(resultCode==306){
				city_text_1.setText("巴音郭楞蒙古自治州");
				}else if(resultCode==307){
				city_text_1.setText("阿克苏地区");
				}else if(resultCode==308){
				city_text_1.setText("克孜勒苏柯尔克孜自治州");
				}else if(resultCode==309){
				city_text_1.setText("喀什地区");
				}else if(resultCode==3010){
				city_text_1.setText("和田地区");
				}else if(resultCode==3011){
				city_text_1.setText("伊犁哈萨克自治州");
				}else if(resultCode==3012){
				city_text_1.setText("塔城地区");
				}else if(resultCode==3013){
				city_text_1.setText("阿勒泰地区");
				}else if(resultCode==3014){
				city_text_1.setText("石河子市");
				}else if(resultCode==3015){
				city_text_1.setText("阿拉尔市");
				}else if(resultCode==3016){
				city_text_1.setText("图木舒克市");
				}else if(resultCode==3017){
				city_text_1.setText("五家渠市");
				}else if(resultCode==3124){
				// 3124 is tested before 311; as each code except 210 appears once, the order of
				// these branches does not change which label is set.
				city_text_1.setText("台北市");
				}else if(resultCode==311){
				city_text_1.setText("高雄市");
				}else if(resultCode==312){
				city_text_1.setText("台南市");
				}else if(resultCode==313){
				city_text_1.setText("台中市");
				}else if(resultCode==314){
				city_text_1.setText("金门县");
				}else if(resultCode==315){
				city_text_1.setText("南投县");
				  }else if(resultCode==316){
				city_text_1.setText("基隆市");
				}else if(resultCode==317){
				city_text_1.setText("新竹市");
				}else if(resultCode==318){
				city_text_1.setText("嘉义市");
				}else if(resultCode==319){
				city_text_1.setText("台北县");
				}else if(resultCode==3110){
				city_text_1.setText("宜兰县");
				      
				}else if(resultCode==3111){
				city_text_1.setText("新竹县");
				}else if(resultCode==3112){
				city_text_1.setText("桃园县");
				}else if(resultCode==3113){
				city_text_1.setText("苗栗县");
				  }else if(resultCode==3114){
				city_text_1.setText("台中县");
				}else if(resultCode==3115){
				city_text_1.setText("彰化县");
				}else if(resultCode==3116){
				city_text_1.setText("嘉义县");
				  }else if(resultCode==3117){
				city_text_1.setText("云林县");
				  }else if(resultCode==3118){
				city_text_1.setText("台南县");
				}else if(resultCode==3119){
				city_text_1.setText("高雄县");
				}else if(resultCode==3120){
				city_text_1.setText("屏东县");
				}else if(resultCode==3121){
				city_text_1.setText("台东县");
				}else if(resultCode==3122){
				city_text_1.setText("花莲县");
				}else if(resultCode==3123){
				city_text_1.setText("澎湖县");
				    }else if(resultCode==320){
				city_text_1.setText("香港岛");
				   }else if(resultCode==321){
				city_text_1.setText("九龙");
				}else if(resultCode==322){
				city_text_1.setText("新界");
				}else if(resultCode==330){
				city_text_1.setText("澳门半岛");
				}else if(resultCode==331){
				city_text_1.setText("离岛");
				}
				// Whatever label the branches left becomes the query; for example result code 182
				// sets 深圳市, so name is 深圳市 and the grid reloads with that city's areas.
				name = city_text_1.getText().toString();
				// A new MyTask is built for every request because an AsyncTask instance can only
				// be executed once.
				MyTask myTask = new MyTask();
				myTask.execute("name");
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The map manager lives on the application object, so it is created and initialised once
		// and later resumes reuse it.
		Galaxy360Application app = Galaxy360Application.getInstance();
		if (app.mBMapManager == null) {
			app.mBMapManager = new BMapManager(getApplicationContext());
			app.mBMapManager.init(new Galaxy360Application.MyGeneralListener());
		}
		// 定位初始化
		mLocClient = new LocationClient(getApplicationContext());
		locData = new LocationData();
		// mSearch is assigned here, before the client starts, so a location callback always finds
		// it set; it is bound to the map manager further down.
		mSearch = new MKSearch();
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		
		option.setOpenGps(true);// 打开gps
		option.setServiceName("com.baidu.location.service_v2.9");
		option.setPoiExtraInfo(true);
		// Asking for the full address lets a fix carry its city, which the listener reads with
		// location.getCity().
		option.setAddrType("all");
		// Fixes come back in bd09ll degrees, the same system the GeoPoint for reverse geocoding is
		// built from.
		option.setCoorType("bd09ll");
		option.setPriority(LocationClientOption.NetWorkFirst); // 设置定位优先级
		option.setPriority(LocationClientOption.GpsFirst); // 设置定位优先级
		// A fix is requested every 2000 ms. Updates keep coming until onGetAddrResult or onPause
		// stops the client.
		option.setScanSpan(2000);
		option.setPoiNumber(10);
		option.disableCache(true);

		mLocClient.setLocOption(option);
		mLocClient.start();
		
		// Routes this search object's results, including reverse geocoding, to a new
		// MySearchListener.
		mSearch.init(app.mBMapManager, new MySearchListener());
	}

	@Override
	public void onPause() {
		super.onPause();
		// onResume builds a fresh client afterwards, so this stop is the last use of the current
		// one.
		mLocClient.stop();
	}

	/**
	 * Starts the first area request, for GET_CITY, when the screen is created.
	 */
	private void setDate(){
		// GET_CITY is a static field of AlitleDiscountFragmentActvity, taken as it stands when the
		// screen is created.
		name = AlitleDiscountFragmentActvity.GET_CITY;
		MyTask myTask = new MyTask();
		// The string argument is not read; the task uses the name field as it is when
		// doInBackground runs on the worker thread.
		myTask.execute("name");
	}

	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener{

		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null location is ignored, so the statics and the label keep the previous fix.
			if (location != null) {
				locData.latitude = location.getLatitude();
				locData.longitude = location.getLongitude();
				locData.accuracy = location.getRadius();
				locData.direction = location.getDerect();
				// Degrees become integer microdegrees by multiplying by 1E6 and truncating, so
				// latitude 39.915 becomes 39915000.
				gp = new GeoPoint((int) (location.getLatitude() * 1E6),
						(int) (location.getLongitude() * 1E6));
				// Each fix starts a reverse geocode; the answer reaches onGetAddrResult, which
				// stops the client once a city is known.
				mSearch.reverseGeocode(gp);
				Log.e("=========", "X:" + location.getLatitude() + "Y:" + location.getLongitude());
				// These statics receive the raw degree values, not the microdegree form used for
				// gp.
				WelcomeActivity.x = location.getLatitude();
				WelcomeActivity.y = location.getLongitude();
				// The label is filled from the fix only while it is empty, so a city already shown
				// or picked is never replaced by this callback.
				if (("").equals((city_text_1.getText().toString())) ) {
					city_text_1.setText(location.getCity());
				}
			}
		}

		@Override
		public void onReceivePoi(BDLocation arg0) {
			
		}

	}
	/**
	 * Only the reverse-geocode callback does work; the other result callbacks are empty.
	 */
	public class MySearchListener implements MKSearchListener {

		@Override
		public void onGetAddrResult(MKAddrInfo result, int error) {
			// A non-zero error code or a missing result leaves the shared city and the client as
			// they are, so updates keep arriving and the next fix tries again.
			if (error != 0 || result == null) {
				return;
			}

			MKGeocoderAddressComponent kk = result.addressComponents;
			// The resolved city goes to WelcomeActivity's static field, not to this screen's
			// label.
			WelcomeActivity.city = kk.city;
			Log.e("=====定位========", "" + kk.province + WelcomeActivity.city
					+ kk.district + kk.street + kk.streetNumber);
			// Only a non-null city stops the client; a result without a city lets the two-second
			// updates continue.
			if (null != WelcomeActivity.city) {
				mLocClient.stop();
			}
		}

		@Override
		public void onGetBusDetailResult(MKBusLineResult arg0, int arg1) {

		}

		@Override
		public void onGetDrivingRouteResult(MKDrivingRouteResult arg0, int arg1) {

		}

		@Override
		public void onGetPoiDetailSearchResult(int arg0, int arg1) {

		}

		@Override
		public void onGetPoiResult(MKPoiResult arg0, int arg1, int arg2) {

		}

		@Override
		public void onGetShareUrlResult(MKShareUrlResult arg0, int arg1, int arg2) {

		}

		@Override
		public void onGetSuggestionResult(MKSuggestionResult arg0, int arg1) {

		}

		@Override
		public void onGetTransitRouteResult(MKTransitRouteResult arg0, int arg1) {

		}

		@Override
		public void onGetWalkingRouteResult(MKWalkingRouteResult arg0, int arg1) {

		}
	}
	/**
	 * Loads the area list: doInBackground posts name and parses the reply into City_Name items,
	 * then onPostExecute turns them into grid text on the UI thread.
	 */
	class MyTask extends
			AsyncTask<String, Integer, ArrayList<City_Name>> {
		/**
		 * The result list belongs to the task instance, so each execution starts from an empty
		 * list.
		 */
		ArrayList<City_Name> aCity_Name = new ArrayList<City_Name>();
		@Override
		protected ArrayList<City_Name> doInBackground(String... params) {
			// The request carries one parameter, name, taken from the activity field at the moment
			// this line runs.
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("name", name);
			try {
				// The call runs off the UI thread; its string result is logged, saved to a file
				// and then parsed.
				String mString = HttpUtils.excetuce(
						"https://server.example/apps/area?", map);
				System.out.println("===============>>>>>>>>>>" + mString);
				// The raw reply is appended to aaa.txt under /a on external storage before
				// parsing, so the file grows with every response.
				writeToSDcardFile("aaa.txt", "/a", mString);
				JSONTokener jsonParser = new JSONTokener(mString);
				// Expects a JSON object whose tradeInfo member is an array; any other shape throws
				// and lands in the catch below.
				JSONArray array = ((JSONObject) jsonParser.nextValue())
						.getJSONArray("tradeInfo");
				// Each element needs a string name and an int id; a missing key throws and ends
				// the loop, keeping the entries added before it.
				for (int i = 0; i < array.length(); i++) {
					JSONObject mJsonObject = array.getJSONObject(i);
					mCity_Name = new City_Name();
					String nString = mJsonObject.getString("name");
					mCity_Name.setNameString(getString(nString));
					mCity_Name.setId(mJsonObject.getInt("id"));
					aCity_Name.add(mCity_Name);
				}
			} catch (Exception e) {
				// Any failure, network or parse, is only printed; the task still returns what it
				// collected, and an empty list leaves the grid empty.
				e.printStackTrace();
			}
			return aCity_Name;
		}
		/**
		 * Keeps at most the first three characters: "abcde" becomes "abc", while "ab" stays "ab".
		 */
		public String getString(String mString) {
			return mString.length() > 3 ? mString.substring(0, 3) : mString;
		}
		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}
		@Override
		protected void onPostExecute(ArrayList<City_Name> result) {
			// A new list replaces the old one so the grid shows exactly the last result; the
			// parsed ids are not shown.
			mArrayList = new ArrayList<String>();
			for (int i = 0; i < result.size(); i++) {
				City_Name name = result.get(i);
				mArrayList.add(name.getNameString());
			}
			// Each string is placed in the textVie1 view of one item layout.
			ArrayAdapter<?> adapter = new ArrayAdapter<String>(
					CityQuYu.this,R.layout.item,R.id.textVie1,
					mArrayList);
			mlListView.setAdapter(adapter);
			super.onPostExecute(result);
		}
	}
	/**
	 * Set in initView to the external storage root.
	 */
	File aFile;

	/** 写入SDcard文件的方法 **/
	public void writeToSDcardFile(String file, String destDirStr,String szOutText) {  
		// Writes only when external storage is mounted; otherwise the reply is not saved and
		// nothing is shown.
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
		        try {
		            File SDFile = Environment.getExternalStorageDirectory();  
		 
		            // destDirStr is appended to the root path as it is, so it must begin with a
		            // separator, as "/a" does.
		            File destDir = new File(SDFile.getAbsolutePath() + destDirStr);  
		            if (!destDir.exists()) {  
		                // mkdir creates only the last folder level and its result is not checked;
		                // if the folder is still missing, the file steps below throw into the
		                // empty catch.
		                destDir.mkdir();  
		            } 
		            
		            File myFile = new File(destDir + File.separator + file);  
		            if (!myFile.exists()) {  
		                myFile.createNewFile();  
		            }  
		            
		            // Passing true opens the file for appending, so earlier text is kept and the
		            // new text is added after it.
		            FileOutputStream outputStream = new FileOutputStream(myFile,true);  
		            // getBytes encodes with the platform's default charset.
		            outputStream.write(szOutText.getBytes());  
		            outputStream.close(); 
		            
		            Toast.makeText(this, "hhhh", 6000).show();
		        } catch (Exception e) {  
		        }
	}
}
}
