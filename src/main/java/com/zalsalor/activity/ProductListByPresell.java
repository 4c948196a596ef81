/*
 * Shows the pre-sale goods screen, which has a slideshow of top images above a grid of goods, a
 * row of sort tabs and a filter panel that slides in. On creation it reads the saved city and
 * street, URL-encodes them and requests the goods list. The reply is stored in data, and
 * setGoodsPresell unpacks it into the slideshow and the grid. Tapping a grid item opens the goods
 * details screen. The tab handlers only change highlight colours, arrow icons and the two
 * direction flags; the filter tab toggles the popup panel.
 */
package com.zalsalor.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garlelia.common.http.RequestManager;
import com.garlelia.common.http.request.IRequestResult;
import com.garlelia.common.tools.UIUtil;
import com.zalsalor.adapter.GoodListAdapter;
import com.zalsalor.adapter.ScreenAdapter;
import com.zalsalor.base.activity.BaseActivity;
import com.zalsalor.base.entity.BuyOftenInfo;
import com.zalsalor.base.entity.GoodsListInfo;
import com.zalsalor.base.entity.GoodsPresellData;
import com.zalsalor.base.entity.GoodsPresellInfo;
import com.zalsalor.base.entity.GoodsPresellTop;
import com.zalsalor.base.utils.AppManager;
import com.zalsalor.base.utils.FontManager;
import com.zalsalor.base.view.CommonTitle;
import com.zalsalor.common.HttpServerUrl;
import com.zalsalor.entry.view.SlideShowView;
import com.zalsalor.request.BaseRequestResultListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**预售专区
 * 
 *
 */
public class ProductListByPresell extends BaseActivity implements CommonTitle.OnTitleIconClickListener,View.OnClickListener{

	private GridView gvProduct;
	private List<BuyOftenInfo> list;
	private GoodListAdapter plAdapter;
	private CommonTitle common_title;
	private LinearLayout llSale;
	private LinearLayout llPrice;
	private LinearLayout llScreen;
	private TextView tvSale;
	private TextView tvPrice;
	private TextView tvScreen;
	private ImageView ivSaleUp;
	private ImageView ivSaleDown;
	private ImageView ivPriceUp;
	private ImageView ivPriceDown;
	/**
	 * Direction flags for the sale and price tabs: true after a tap that showed the up arrow as
	 * pressed, false after a tap that showed the down arrow or after another tab reset it.
	 */
	private boolean SALE_UP=false;
	private boolean PRICE_UP=false;
	private PopupWindow screenPopupWindow;
	private LinearLayout main;
	private TextView allProduct;
	private SlideShowView slview;
	/**
	 * Filled by the request callback. setGoodsPresell unpacks data into infos, then into tops
	 * (slideshow images) and goodsList (grid rows), so these fields are null until the first
	 * successful reply.
	 */
	GoodsPresellData data;
	GoodsPresellInfo infos;
	GoodsPresellTop top;
	List<GoodsPresellTop> tops;
	GoodsListInfo goods;
	List<GoodsListInfo> goodsList;
	
	
	/**
	 * Query parameters for the goods search; only type, city and street are assigned in this
	 * class.
	 */
	int catId;
	int lastId;
	int size;
	String keyword;
	String sortColumn;
	int sortType;
	int type;
	String city;
	String street;
	
	
	@Override
	protected void initView() {
		// The layout must be set before any findViewById call below, or every lookup would find
		// nothing.
		setContentView(R.layout.activity_presell_product_list);
		AppManager.getAppManager().addActivity(this);
		
		main = (LinearLayout) findViewById(R.id.main);
		// Applies the app font to the whole tree under main, so this runs after the layout is
		// inflated.
		FontManager.changeFonts(main, this);
		
		common_title=(CommonTitle) findViewById(R.id.common_title);
		common_title.setTitle(R.string.tv_yushou);
		common_title.enableLeftIcon();
		common_title.enableRightIcon();
		common_title.setRightIconBgDrawable(getResources().getDrawable(R.drawable.search_icon));
		common_title.setOnTitleIconClickListener(this);
		
		gvProduct=(GridView) findViewById(R.id.gvProduct);
		
		allProduct= (TextView) findViewById(R.id.allProduct);
		allProduct.setOnClickListener(this);
		
		llSale=(LinearLayout) findViewById(R.id.llSale);
		llSale.setOnClickListener(this);
		llPrice=(LinearLayout) findViewById(R.id.llPrice);
		llPrice.setOnClickListener(this);
		llScreen=(LinearLayout) findViewById(R.id.llScreen);
		llScreen.setOnClickListener(this);
		
		tvSale=(TextView) findViewById(R.id.tvSale);
		ivSaleUp=(ImageView) findViewById(R.id.ivSaleUp);
		ivSaleDown=(ImageView) findViewById(R.id.ivSaleDown);
		
		tvPrice=(TextView) findViewById(R.id.tvPrice);
		ivPriceUp=(ImageView) findViewById(R.id.ivPriceUp);
		ivPriceDown=(ImageView) findViewById(R.id.ivPriceDown);
		
		tvScreen=(TextView) findViewById(R.id.tvScreen);
		
		slview=(SlideShowView) findViewById(R.id.slideshowView);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Starts the network request right after the base setup; the callback writes to slview and
		// gvProduct, so those views must already be assigned by initView.
		getGoodsData();
	}

	private void getGoodsData() {
		// A missing key falls back to the empty string, which encodes to the empty string and so
		// sends an empty city or street parameter.
		SharedPreferences sp=getSharedPreferences("jcAddress", MODE_PRIVATE);
		if(sp!=null){
			city=sp.getString("cityName", "");
			street=sp.getString("street", "");
		}
		try {
			// Encodes for a query string: a space becomes + and a non-ASCII character becomes its
			// UTF-8 bytes as %XX escapes. UTF-8 is a charset every Java platform must support, so
			// the catch is not expected to run.
			city=URLEncoder.encode(city, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		try {
			street=URLEncoder.encode(street, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		type=5;
		// catId, lastId, size and sortType go out as 0 because nothing here assigns them.
		// sortColumn and keyword are still null, and Java string concatenation writes them as the
		// text null. The request is sent with type fixed at 5.
		RequestManager.getRequest(ProductListByPresell.this).startRequest(HttpServerUrl.SearchGoodSList+"?"+"sortColumn="+sortColumn+"&soerType="+sortType+"&lastId="+lastId+"&keyword="+keyword+
				"&catId="+catId+"&size="+size+"&type="+type+"&city="+city+"&street="+street,
				new BaseRequestResultListener(this, GoodsPresellData.class) {
					@Override
					public boolean onRequestSuccess(IRequestResult requestResult) {
						// Keeps the reply in a field because setGoodsPresell reads it from there
						// instead of taking a parameter.
						data=(GoodsPresellData) requestResult;
						setGoodsPresell();
						return true;
					}

					@Override
					public void onError(int errorCode, String des) {
						super.onError(errorCode, des);
					}
				},0);
	}

	protected void setGoodsPresell() {
		infos=data.getData();
		tops=infos.getTop();
		goodsList=infos.getList();
		List<String>uriList=new ArrayList<String>();
		// Collects one image URI per top entry in reply order; an empty top list gives the
		// slideshow an empty list.
		for(int i=0;i<tops.size();i++){
			uriList.add(tops.get(i).getImg());
		}
		slview.setImageUris(uriList);
		list = new ArrayList<BuyOftenInfo>();
		// The adapter and the click handler below share the same goodsList, so a grid position
		// indexes straight into it.
		plAdapter = new GoodListAdapter(this, goodsList);
		gvProduct.setAdapter(plAdapter);
		gvProduct.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Every grid item opens the details screen with type 1 and the clicked goods' ids.
				GoodsListInfo info = goodsList.get(position);
				startActivity(new Intent(ProductListByPresell.this,ProductDetailsActivity.class).putExtra("type", 1)
						.putExtra("stockId", info.getStockId()).putExtra("storeId", info.getStoreid()).putExtra("goodsId", info.getGoodsId()));
			}
		});
		
	}

	@Override
	public String getPageName() {
		return null;
	}

	@Override
	public void onLeftIconClick(View v) {
		finish();
	}

	@Override
	public void onRightIconClick(View v) {
		startActivity(new Intent(this,SearchByProductActivity.class));
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		// Each tab case sets exactly one of the four labels to green and every other label to
		// black, and resets the arrows and flag of any sort tab it did not pick. Example: tapping
		// sale shows up; tapping sale again shows down; tapping price resets sale and shows price
		// up; tapping sale once more starts again at up.
		switch (v.getId()) {
		case R.id.allProduct:
			allProduct.setTextColor(getResources().getColor(R.color.green_text));
			tvSale.setTextColor(getResources().getColor(R.color.text_black));
			ivSaleUp.setImageResource(R.drawable.up_normal);
			ivSaleDown.setImageResource(R.drawable.down_normal);
			SALE_UP=false;
			tvPrice.setTextColor(getResources().getColor(R.color.text_black));
			ivPriceUp.setImageResource(R.drawable.up_normal);
			ivPriceDown.setImageResource(R.drawable.down_normal);
			PRICE_UP=false;
			tvScreen.setTextColor(getResources().getColor(R.color.text_black));
			break;
		case R.id.llSale:
			allProduct.setTextColor(getResources().getColor(R.color.text_black));
			tvSale.setTextColor(getResources().getColor(R.color.green_text));
			// The first tap after a reset presses the up arrow; each later tap flips between up
			// and down.
			if(SALE_UP==false){
				ivSaleUp.setImageResource(R.drawable.up_press);
				ivSaleDown.setImageResource(R.drawable.down_normal);
				SALE_UP=true;
			}else{
				ivSaleUp.setImageResource(R.drawable.up_normal);
				ivSaleDown.setImageResource(R.drawable.down_press);
				SALE_UP=false;
			}
			tvPrice.setTextColor(getResources().getColor(R.color.text_black));
			ivPriceUp.setImageResource(R.drawable.up_normal);
			ivPriceDown.setImageResource(R.drawable.down_normal);
			PRICE_UP=false;
			tvScreen.setTextColor(getResources().getColor(R.color.text_black));
			break;
		case R.id.llPrice:
			allProduct.setTextColor(getResources().getColor(R.color.text_black));
			tvSale.setTextColor(getResources().getColor(R.color.text_black));
			ivSaleUp.setImageResource(R.drawable.up_normal);
			ivSaleDown.setImageResource(R.drawable.down_normal);
			SALE_UP=false;
			tvPrice.setTextColor(getResources().getColor(R.color.green_text));
			if(PRICE_UP==false){
				ivPriceUp.setImageResource(R.drawable.up_press);
				ivPriceDown.setImageResource(R.drawable.down_normal);
				PRICE_UP=true;
			}else{
				ivPriceUp.setImageResource(R.drawable.up_normal);
				ivPriceDown.setImageResource(R.drawable.down_press);
				PRICE_UP=false;
			}
			tvScreen.setTextColor(getResources().getColor(R.color.text_black));
			break;
		case R.id.llScreen:
			allProduct.setTextColor(getResources().getColor(R.color.text_black));
			tvSale.setTextColor(getResources().getColor(R.color.text_black));
			ivSaleUp.setImageResource(R.drawable.up_normal);
			ivSaleDown.setImageResource(R.drawable.down_normal);
			SALE_UP=false;
			tvPrice.setTextColor(getResources().getColor(R.color.text_black));
			ivPriceUp.setImageResource(R.drawable.up_normal);
			ivPriceDown.setImageResource(R.drawable.down_normal);
			PRICE_UP=false;
			tvScreen.setTextColor(getResources().getColor(R.color.green_text));
			// The filter tab toggles the panel: a tap opens it, and a tap while it is open closes
			// it.
			getPopupWindows();
			break;
		default:
			break;
		}
	}
	
	@SuppressLint("NewApi")
	private void getPopupWindows() {
		// An open panel is dismissed here, and its dismiss listener restores the dimmed
		// background. The field is also set to null so the next call builds a fresh panel.
		if(screenPopupWindow!=null){
			screenPopupWindow.dismiss();
			screenPopupWindow=null;
		}else{
			// Dims the page behind the panel; onDismiss undoes both the colour and the alpha.
			main.setBackgroundColor(this.getResources().getColor(R.color.black));
			main.setAlpha(0.2f);
			View view = this.getLayoutInflater().inflate(R.layout.layout_popwindows_screen_product, null);
			RadioGroup rgState=(RadioGroup) view.findViewById(R.id.rgState);
			RadioButton rbNoStart=(RadioButton) view.findViewById(R.id.rbNoStart);
			RadioButton rbStart=(RadioButton) view.findViewById(R.id.rbStart);
			RadioButton rbOver=(RadioButton) view.findViewById(R.id.rbOver);
			rgState.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
				}
			});
			ExpandableListView elvScreen=(ExpandableListView) view.findViewById(R.id.elvScreen);
			elvScreen.setGroupIndicator(null); 
			final ScreenAdapter sAdapter=new ScreenAdapter(this);
			elvScreen.setAdapter(sAdapter);
			elvScreen.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
				
				@Override
				public boolean onChildClick(ExpandableListView parent, View v,
						int groupPosition, int childPosition, long id) {
					sAdapter.selectchildItem(groupPosition,childPosition);
					sAdapter.notifyDataSetChanged();
					// Returning false leaves the list's own child-click handling in place after
					// the adapter marks the selection.
					return false;
				}
			});
			elvScreen.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
				
				@Override
				public boolean onGroupClick(ExpandableListView parent, View v,
						int groupPosition, long id) {
					sAdapter.selectGroupItem(groupPosition);
					// Returning false lets ExpandableListView still expand or collapse the group
					// after the adapter records it.
					return false;
				}
			});
			TextView tvConfirm=(TextView) view.findViewById(R.id.tv_confirm);
			tvConfirm.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Confirm and cancel both only dismiss, and the dismiss listener then clears
					// the dimming and the field.
					screenPopupWindow.dismiss();
				}
			});
			TextView tv_cancel=(TextView) view.findViewById(R.id.tv_cancel);//取消按钮
			tv_cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					screenPopupWindow.dismiss();//隐藏PopupWindow
				}
			});
			WindowManager windowManager = getWindowManager();
		    Display display = windowManager.getDefaultDisplay();  //为获取屏幕宽、高
			// Width is the screen width minus 80 px, and height is the screen height minus the
			// status bar. Example: a 1080×1920 display with a 72 px status bar gives a 1000×1848
			// panel, which is anchored to the bottom-right corner.
			screenPopupWindow = new PopupWindow(view,display.getWidth()-80, display.getHeight()-UIUtil.getStatusBarHeight(getWindow()));
			screenPopupWindow.setFocusable(true);
			screenPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Returning false lets every touch pass on to normal popup handling.
					return false;
				}
			});
			screenPopupWindow.setAnimationStyle(R.style.PopupAnimation2);
			screenPopupWindow.showAtLocation(main, Gravity.RIGHT| Gravity.BOTTOM, 0, 0);
			// The listener is attached after the panel is shown; it also runs when the panel is
			// closed by the toggle in getPopupWindows.
			screenPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				
				@Override
				public void onDismiss() {
					main.setBackgroundColor(ProductListByPresell.this.getResources().getColor(R.color.activity_bg));
					main.setAlpha(1.0f);
					screenPopupWindow=null;
				}
			});
		}
	}
}
