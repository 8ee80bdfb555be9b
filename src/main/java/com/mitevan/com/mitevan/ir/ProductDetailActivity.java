/*
 * Shows the details of one product, whose id arrives in the "productId" intent extra, and loads it
 * with a single product-detail request sent from onCreate. getResponseFromServer takes each reply
 * apart: a reply carrying "product" goes to setJsonToObject, which fills the name, price,
 * description, specification rows, image thumbnails, colour spinner and supplement strip, and then
 * the first comment page is shown. A reply carrying only "cpage" adds one more comment page, and
 * onScrollChanged asks for that page once the scroll view reaches its bottom. canSendRequest stops
 * a second product or comment request from starting before a reply has come back.
 */
package com.mitevan.com.mitevan.ir;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.mitevan.R;
import com.mitevan.helper.ColorCombainListAdapter;
import com.mitevan.helper.ImageLoadedCallback;
import com.mitevan.helper.TagConfig;
import com.mitevan.library.form.DPTextView;
import com.mitevan.library.form.DpImageView;
import com.mitevan.library.form.DpScrollView;
import com.mitevan.model.ColorCombination;
import com.mitevan.model.CommentModel;
import com.mitevan.model.ProductImageModel;
import com.mitevan.model.ProductModel;
import com.mitevan.model.ProductSuplemmentModel;
import com.mitevan.server.HttpConfig;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductDetailActivity extends BaseActivity implements
		DpScrollView.ScrollViewListener {
	public LinearLayout lySpinnerHolder;
	public LinearLayout lyPicsHolder;
	public RelativeLayout lyBtnsHolder;
	public LinearLayout lyBtnsHolderChild;
	public RelativeLayout lyMain;
	public DPTextView txtName, txtPrice, txtDescription;
	public ProductModel product;
	/**
	 * Thumbnail views, filled in image order by setJsonToObject; index i here matches index i in
	 * productImagesList, since both are filled in the same loop.
	 */
	public ArrayList<ImageView> thumbImagesList;
	/**
	 * Image models in server order, passed whole to ProductImageActivity when the main image is
	 * tapped.
	 */
	public ArrayList<ProductImageModel> productImagesList;
	public ImageView progressBar;
	public DpImageView imgProduct, imgShare, imgSeeInSite;
	public String productId;
	/**
	 * Keys never turned into specification rows; name, price and description get their own text
	 * views in setJsonToObject instead.
	 */
	public String[] nonDisplayFields = { "id", "name", "price", "firstcomb",
			"supplier_code" ,"description"};
	public LinearLayout lySpecificationHolder, layDescHolder,
			lyMainPicsHolder, laySuplemmentContentHolder;
	public LinearLayout layImgShare, layImgSeeInSite, layCommentsHolder,
			layCommentHeader;
	/**
	 * Query parameters for comment-page requests, overwritten in place by onScrollChanged before
	 * each request.
	 */
	public HashMap<String, String> commentMap = new HashMap<String, String>();
	/**
	 * Query parameters of the product-detail request; a colour change adds "combid" to this same
	 * map, so the productid and format entries go out with it.
	 */
	public HashMap<String, String> map;
	public JSONObject jObject;
	/**
	 * Index of the image shown in imgProduct, reset to 0 whenever a new image list arrives and
	 * passed to the full-screen viewer as "position".
	 */
	public int selectedImagePosition = 0;
	/**
	 * Total comment count the server reports; onScrollChanged compares currentCommentCount against
	 * it to decide whether another page exists.
	 */
	public int commentCount;
	public int currentCommentCount = 0;
	/**
	 * Last comment page requested; a full product reply resets it to 1, and it goes up by one as
	 * each further page is sent.
	 */
	public int currentCommentPage = 1;
	public boolean hasNoPost = false;
	/**
	 * Request gate: cleared just before a product or comment request is sent and set again at the
	 * start of getResponseFromServer, so scroll events can't pile up duplicate page requests.
	 */
	public boolean canSendRequest = true;
	/**
	 * Guards the "coming soon" footer so it is added to layCommentsHolder at most once per comment
	 * list; hasNoPost does the same for the empty-comments text.
	 */
	public boolean commingSoonInserted = false;
	public LinearLayout lySuplemmentsHolder;
	public ArrayList<ProductSuplemmentModel> suplemmentProducts;
	public HorizontalScrollView hScrollSupplementProducts;
	public DpScrollView scrlPageHolder;
	public ColorCombainListAdapter colorCombinAdapter;
	public ArrayList<ColorCombination> colorCombineList;

	/**
	 * Finds the views, wires the share, open-in-browser and main-image taps, and sends the product
	 * request only when the intent has extras. The layout for the current orientation is applied
	 * last, after every view it touches has been looked up.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_detail);
		setupActionBarAndSlidingMenu(this);
		lySpecificationHolder = (LinearLayout) findViewById(R.id.ly_specification_holder);
		lyMain = (RelativeLayout) findViewById(R.id.ly_main);
		lyPicsHolder = (LinearLayout) findViewById(R.id.ly_pics_holder);
		lyMainPicsHolder = (LinearLayout) findViewById(R.id.ly_main_pic_holder);
		txtName = (DPTextView) findViewById(R.id.txt_product_name);
		txtPrice = (DPTextView) findViewById(R.id.txt_product_price);
		txtDescription = (DPTextView) findViewById(R.id.txt_description);
		layDescHolder = (LinearLayout) findViewById(R.id.ly_desc_holder);
		lyBtnsHolder = (RelativeLayout) findViewById(R.id.ly_btns_holder);
		lyBtnsHolderChild = (LinearLayout) findViewById(R.id.ly_btns_holder_child);
		imgShare = (DpImageView) findViewById(R.id.img_share);
		imgSeeInSite = (DpImageView) findViewById(R.id.img_see_in_site);
		progressBar = (ImageView) findViewById(R.id.progressBar);
		layCommentsHolder = (LinearLayout) findViewById(R.id.lay_comments_holder);
		layCommentHeader = (LinearLayout) findViewById(R.id.lay_comments_header);
		lySuplemmentsHolder = (LinearLayout) findViewById(R.id.ly_supplement_products_holder);
		laySuplemmentContentHolder = (LinearLayout) findViewById(R.id.lay_suplemment_content_holder);
		scrlPageHolder = (DpScrollView) findViewById(R.id.scrl_page_holder);
		layImgShare = (LinearLayout) findViewById(R.id.ly_img_share);
		hScrollSupplementProducts = (HorizontalScrollView) findViewById(R.id.h_scroll_supplement_products);
		// Share text is a resource string, a CRLF, then host + product-detail path + "/productid/"
		// + productId; the browser button below opens that same URL.
		layImgShare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent sharingIntent = new Intent(Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");
				String shareBody = getResources().getString(
						R.string.checkout_this_product_from_mitevan)
						+ "\r\n"
						+ HttpConfig.HTTPHost
						+ HttpConfig.ProductDetail
						+ "/productid/" + productId;
				sharingIntent.putExtra(Intent.EXTRA_TEXT,
						shareBody);
				startActivity(Intent.createChooser(sharingIntent, getResources()
						.getString(R.string.share___)));
			}
		});
		layImgSeeInSite = (LinearLayout) findViewById(R.id.ly_img_see_in_site);
		layImgSeeInSite.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent browserIntent = new Intent(
						Intent.ACTION_VIEW,
						Uri.parse(HttpConfig.HTTPHost
								+ HttpConfig.ProductDetail + "/productid/"
								+ productId));
				startActivity(browserIntent);

			}
		});
		// Width in dp, e.g. 1080 px at density 3.0 gives 360, which is then passed to
		// setMinimumHeight, a method that takes pixels.
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		float dp = metrics.widthPixels / metrics.density;
		lyMainPicsHolder.setMinimumHeight(Math.round(dp));

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			productId = getIntent().getStringExtra("productId");
			map = new HashMap<String, String>();
			map.put("productid", productId);
			map.put("format", "json");
			// canSendRequest is always true at this point in onCreate; the guard still clears it
			// so that scroll-triggered comment requests wait for this reply.
			if (canSendRequest) {
				canSendRequest = false;
				sendRequestToServer(this, HttpConfig.ProductDetail, map);
			}
		}

		imgProduct = (DpImageView) findViewById(R.id.img_product);
		imgProduct.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The viewer opens only once images have arrived; before the first reply
				// productImagesList is still null.
				if (productImagesList != null && productImagesList.size() != 0) {
					Intent intent = new Intent(ProductDetailActivity.this,
							ProductImageActivity.class);
					intent.putExtra("images_list", productImagesList);
					intent.putExtra("position", selectedImagePosition);
					startActivity(intent);

				}

			}
		});

		scrlPageHolder.setScrollViewListener(this);

		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			portraitView();
		} else {
			landscapeView();
		}

	}

	/**
	 * Handles both reply kinds: a full product reply (first load or colour change) and a single
	 * comment page. Any reply that isn't a JSON object falls to the outer catch and shows the
	 * server-problem toast.
	 */
	@Override
	public void getResponseFromServer(String response) {
		// Reopened before parsing, so even a bad reply lets the next scroll or colour change send
		// again.
		canSendRequest = true;
		Log.d(TagConfig.TAG, "successful");
		try {
			jObject = null;
			jObject = new JSONObject(response.trim());

			// A full product answer holds a top-level "product"; a comment page holds only "cpage",
			// whatever its comments say.
			if (jObject.has("product")) {

				setJsonToObject(jObject);

				try {
					// A full product response, such as after a colour change, rebuilds the
					// comment list from scratch, from its first page.
					layCommentsHolder.removeAllViews();
					hasNoPost = false;
					commingSoonInserted = false;
					currentCommentPage = 1;
					// comments_count arrives as a string and is parsed to int; the number of
					// comments in this first page starts the running count.
					commentCount = Integer.parseInt(jObject
							.getJSONObject("product")
							.getJSONObject("cpage").getString("comments_count"));
					currentCommentCount = jObject.getJSONObject("product")
							.getJSONObject("cpage").getJSONArray("comments")
							.length();
					Log.d(TagConfig.TAG, "array lenght: " + currentCommentCount);
					// CommentModel is given the holder layout and adds one view per comment in the
					// array; the empty and coming-soon views below are added after those.
					CommentModel commentModel = new CommentModel(productId, "product",
							this, layCommentsHolder);
					commentModel.getComments(jObject.getJSONObject("product")
							.getJSONObject("cpage").getJSONArray("comments"));
					if (commentCount == 0
							&& hasNoPost == false) {
						hasNoPost = true;
						View txtNoMoreData = getLayoutInflater().inflate(
								R.layout.no_comment_txt, null);
						layCommentsHolder.addView(txtNoMoreData);
					}
					// With fewer than 30 comments in total, the footer goes in right away, and the
					// flag keeps onScrollChanged from adding a second copy once the list is fully
					// scrolled.
					if (commentCount < 30
							&& commingSoonInserted == false) {
						commingSoonInserted = true;
						View commentComingSoon = getLayoutInflater().inflate(
								R.layout.coment_frature_coming_soon, null);
						layCommentsHolder.addView(commentComingSoon);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (jObject.toString().contains("cpage")) {
				CommentModel commentModel = new CommentModel(productId, "product", this,
						layCommentsHolder);
				try {
					// A later page only adds to the running count; it never changes commentCount,
					// hasNoPost or currentCommentPage.
					currentCommentCount += jObject.getJSONObject("cpage")
							.getJSONArray("comments").length();
					commentModel.getComments(jObject.getJSONObject("cpage")
							.getJSONArray("comments"));
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		} catch (JSONException e) {
			serverProblemToast();
			e.printStackTrace();
		}
	}

	/**
	 * Builds one row per field in the server-given order. Fields are skipped when absent, when
	 * their value is itself a JSON object or array, when isNullAndZero accepts the value, or when
	 * listed in nonDisplayFields.
	 */
	public void setJsonInTextViews(JSONObject jObject, JSONArray jFields) {

		Log.d(TagConfig.TAG, "jobject: " + jObject.toString());
		// Cleared first, because a colour-change reply rebuilds all rows in place.
		lySpecificationHolder.removeAllViews();
		try {
			for (int i = 0; i < jFields.length(); i++) {
				String key = jFields.getString(i);
				if(jObject.has(jFields.getString(i)) == false) {
					continue;
				}
				// getString returns a nested object or array as JSON text, so isJSONValid
				// succeeding means the value is structured and gets no row.
				if (isJSONValid(jObject.getString(key))
						|| isNullAndZero(jObject.getString(key))
						|| Arrays.asList(nonDisplayFields).contains(key))
					continue;
				String value = jObject.getString(key);
				LinearLayout rowHolder = new LinearLayout(this);

				LinearLayout.LayoutParams rowHolderParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

				rowHolder.setOrientation(LinearLayout.HORIZONTAL);
				// Weights 3 and 1 out of 4 give the value three quarters of the row width and the
				// label the other quarter.
				rowHolder.setWeightSum(4);
				rowHolder.setLayoutParams(rowHolderParams);

				LinearLayout lyLabel = new LinearLayout(this);
				LinearLayout.LayoutParams lyLabelParams = new LinearLayout.LayoutParams(
						0, LinearLayout.LayoutParams.MATCH_PARENT);
				lyLabelParams.weight = 1;

				lyLabel.setGravity(Gravity.RIGHT | Gravity.TOP);
				lyLabel.setOrientation(LinearLayout.VERTICAL);
				lyLabel.setLayoutParams(lyLabelParams);

				LinearLayout lySeparator = new LinearLayout(this);
				LinearLayout.LayoutParams lySeparatorParams = new LinearLayout.LayoutParams(
						1, LinearLayout.LayoutParams.MATCH_PARENT);

				lySeparator.setLayoutParams(lySeparatorParams);
				lySeparator.setBackgroundColor(getResources().getColor(
						R.color.light_gray));

				LinearLayout lyValue = new LinearLayout(this);
				LinearLayout.LayoutParams lyValueParams = new LinearLayout.LayoutParams(
						0, LinearLayout.LayoutParams.MATCH_PARENT);
				lyValueParams.weight = 3;
				lyValueParams.setMargins(15, 0, 0, 0);
				lyValue.setGravity(Gravity.RIGHT | Gravity.TOP);
				lyValue.setOrientation(LinearLayout.HORIZONTAL);
				lyValue.setLayoutParams(lyValueParams);

				DPTextView txtValue = new DPTextView(this);
				LinearLayout.LayoutParams txtValueParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);

				txtValue.setGravity(Gravity.RIGHT | Gravity.TOP);
				txtValue.setLayoutParams(txtValueParams);

				// These two keys are shown as rounded, comma-grouped amounts with the currency
				// suffix, e.g. "125000.4" becomes "125,000" plus the suffix in a locale that
				// groups with commas; if isNull accepts their value the text stays empty.
				if (key.equals("fellow_price") || key.equals("discount_percent")) {
					if (!isNull(jObject.getString(key))) {
						txtValue.setText(String.format("%,d", Math
								.round(Double.parseDouble(jObject
										.getString(key))))
								+ " تومان ");
					}
				} else {
					txtValue.setText(value);

				}

				txtValue.setTextColor(getResources().getColor(
						R.color.font_light_gray_color));
				txtValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
						.getDimension(R.dimen.product_desc));

				txtValue.setPadding(0, 5, 10, 0);
				txtValue.setLineSpacing(10, 1);

				DPTextView txtLabel = new DPTextView(this);
				LinearLayout.LayoutParams txtLabelParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

				txtLabel.setGravity(Gravity.RIGHT | Gravity.TOP);
				txtLabel.setLayoutParams(txtLabelParams);
				String packageName = getPackageName();
				// field labels come from string resources named after the key
				int resId = getResources().getIdentifier(key, "string", packageName);
				// getIdentifier returns 0 when no string resource has that name, and then the raw
				// key is shown as the label.
				if(resId!=0){
					txtLabel.setText(getString(resId));
				}
				else{
					txtLabel.setText(key);
				}
				
				txtLabel.setTextColor(getResources().getColor(
						R.color.font_gray_color));
				txtLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
						.getDimension(R.dimen.product_desc));

				txtLabel.setPadding(0, 5, 10, 0);

				// The 1-pixel separator is added to lyValue after the text, and the value column
				// goes into the row before the label column.
				lyValue.addView(txtValue);
				lyLabel.addView(txtLabel);
				lyValue.addView(lySeparator);
				rowHolder.addView(lyValue);
				rowHolder.addView(lyLabel);
				lySpecificationHolder.addView(rowHolder);

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		lySpecificationHolder
				.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.imageview_default_frame));
		// The main layout is made visible here, so the page appears only once the first product
		// reply has built its rows.
		lyMain.setVisibility(View.VISIBLE);
	}

	/**
	 * Returns the index of the first combination whose name equals colorName, or 0 when none
	 * matches (or the list is empty), so an unknown "firstcomb" selects the first entry.
	 */
	public int getColorPositionInList(String colorName) {
		int position = 0;
		for (int i = 0; i < colorCombineList.size(); i++) {
			if (colorCombineList.get(i).name.equals(colorName)) {
				position = i;
				break;
			}
		}
		return position;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Builds one thumbnail, appends it to both lyPicsHolder and thumbImagesList, and returns it;
	 * thumbImagesList must already exist, and the caller must set the view's position afterwards,
	 * since the click handler reads it.
	 */
	public DpImageView createThumbImage(String tag) {
		DpImageView imageView = new DpImageView(ProductDetailActivity.this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		params.setMargins(5, 0, 5, 0);
		imageView.setLayoutParams(params);
		// The tag holds the thumbnail URL, which is also the tag of the matching
		// ProductImageModel, so a click can find its full-size image.
		imageView.setTag(tag);
		imageView.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.imageview_default_frame));
		lyPicsHolder.addView(imageView);
		thumbImagesList.add(imageView);
		imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// On click the progress image shows until Picasso's success callback hides it,
				// then every thumbnail frame is reset and only this one gets the selected frame.
				progressBar.setVisibility(LinearLayout.VISIBLE);
				selectedImagePosition = imageView.position;
				ProductImageModel pImgModel = new ProductImageModel();
				// Looks up the model in productImagesList by this view's tag rather than by index.
				pImgModel = pImgModel.findImageObjectByTag(productImagesList,
						imageView.getTag().toString());
				Log.d(TagConfig.TAG, pImgModel.imageUrl);
				Picasso.with(ProductDetailActivity.this)
				.load(HttpConfig.HTTPHost + pImgModel.imageUrl)
				.error(R.drawable.place_holder)
						.into(imgProduct, new ImageLoadedCallback(progressBar) {
							@Override
							public void onSuccess() {
								if (progressBar != null) {

									progressBar.setVisibility(View.GONE);
								}

							}
						});
				for (int i = 0; i < thumbImagesList.size(); i++) {
					thumbImagesList.get(i).setBackgroundDrawable(
							getResources().getDrawable(
									R.drawable.imageview_default_frame));
				}
				imageView.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.imageview_selected_frame));

			}
		});
		return imageView;
	}

	/**
	 * True when the string parses as a JSON object or, failing that, as a JSON array; any other
	 * text, plain numbers and words included, gives false.
	 */
	public boolean isJSONValid(String str) {
		try {
			new JSONObject(str);
		} catch (JSONException ex) {
			try {
				new JSONArray(str);
			} catch (JSONException ex1) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Portrait puts the button bar full width along the bottom, with the portrait icons and no
	 * padding before the see-in-site button.
	 */
	public void portraitView() {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lyBtnsHolder.setLayoutParams(params);
		RelativeLayout.LayoutParams linParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lyBtnsHolderChild.setLayoutParams(linParams);

		imgShare.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.project_image_portrait_share));
		imgSeeInSite.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.product_detail_see_in_site_portrait_icon));
		layImgSeeInSite.setPadding(0, 0, 0, 0);

	}

	/**
	 * Landscape shrinks the button bar to its content and pins it to the bottom-right corner, with
	 * the landscape icons and 10 px of left padding on the see-in-site button.
	 */
	public void landscapeView() {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lyBtnsHolder.setLayoutParams(params);
		RelativeLayout.LayoutParams linParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lyBtnsHolderChild.setLayoutParams(linParams);

		imgShare.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.project_image_landscapet_share));
		imgSeeInSite.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.product_detail_see_in_site_icon));
		layImgSeeInSite.setPadding(10, 0, 0, 0);

	}

	/**
	 * When this callback arrives instead of a restart, only the button bar is re-laid out; the
	 * loaded product views stay as they are.
	 */
	@Override
	public void onConfigurationChanged(final Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			portraitView();
		} else {
			landscapeView();
		}
	}

	/**
	 * Paging trigger: when the scroll view's last child has reached the bottom of the viewport,
	 * either the next comment page is requested or, when all comments are in, the coming-soon
	 * footer is added.
	 */
	@Override
	public void onScrollChanged(DpScrollView scrollView, int x, int y,
			int oldx, int oldy) {
		View view = scrollView.getChildAt(scrollView.getChildCount() - 1);
		// Pixels of content still below the viewport, e.g. child bottom 2400, height 800 and
		// scrollY 1600 give 0, which means fully scrolled.
		int diff = (view.getBottom() - (scrollView.getHeight() + scrollView
				.getScrollY()));

		if (diff == 0) {

			Log.d(TagConfig.TAG, "curcount: " + currentCommentCount + " allcount: "
					+ commentCount);
			// E.g. 30 of 75 comments shown on page 1: the map asks for cpage 2 with 30 per page;
			// once 75 are in, the else branch adds the footer instead.
			if (currentCommentCount < commentCount) {

				// commentMap is reused between pages, and each of these puts overwrites the
				// earlier value. The page number advances only when the request is sent.
				commentMap.put("cpage", String.valueOf(currentCommentPage + 1));
				commentMap.put("type", "product");
				commentMap.put("cperpage", "30");
				commentMap.put("id", productId);
				// If a request is already in flight the map is still updated but nothing is sent
				// and the page number stays, so the next bottom-scroll after the reply retries the
				// same page.
				if (canSendRequest) {
					canSendRequest = false;
					currentCommentPage += 1;
					sendRequestToServer(this, HttpConfig.Comment,
							commentMap);
				}

			} else {
				if (commingSoonInserted == false) {
					commingSoonInserted = true;
					View commentComingSoon = getLayoutInflater().inflate(
							R.layout.coment_frature_coming_soon, null);
					layCommentsHolder.addView(commentComingSoon);
				}

			}
		}
		// Runs on every scroll, not only at the bottom; before the first reply commentCount is
		// still 0, so the empty-comments text can be added at that point.
		if (commentCount == 0 && hasNoPost == false) {
			hasNoPost = true;
			View txtNoMoreData = getLayoutInflater().inflate(
					R.layout.no_comment_txt, null);
			layCommentsHolder.addView(txtNoMoreData);
		}
	}

	/**
	 * Fills every product view from a full reply. Because getJSONArray and getString throw
	 * JSONException for a missing key, an absent "order_of_fields", "name", "price", "description"
	 * or "supplement_products" ends the method at the catch and skips all later steps.
	 */
	public void setJsonToObject(JSONObject jObj) {
		try {
			JSONArray jFields = jObj.getJSONArray("order_of_fields");
			setJsonInTextViews(jObj.getJSONObject("product"), jFields);

			// Images are optional; without "images" the previous thumbnails and productImagesList
			// stay in place.
			if (jObj.getJSONObject("product").has("images")) {
				productImagesList = new ArrayList<ProductImageModel>();
				selectedImagePosition = 0;
				JSONArray jPicArray = jObj.getJSONObject("product")
						.getJSONArray("images");
				thumbImagesList = new ArrayList<ImageView>();
				lyPicsHolder.removeAllViews();
				for (int i = 0; i < jPicArray.length(); i++) {
					JSONObject jPicObj = jPicArray.getJSONObject(i);
					ProductImageModel pImg = new ProductImageModel();

					// Each thumbnail gets its index as its position, so a tap on the third
					// thumbnail sets selectedImagePosition to 2.
					final DpImageView currentThumbImageView = createThumbImage(jPicObj
							.getString("thumb"));
					currentThumbImageView.position = i;
					pImg.thumbImageUrl = jPicObj.getString("thumb");
					pImg.imageUrl = jPicObj.getString("image");
					pImg.tag = jPicObj.getString("thumb");
					Picasso.with(ProductDetailActivity.this)
							.load(HttpConfig.HTTPHost + pImg.thumbImageUrl)
							.error(R.drawable.place_holder)
							.into(currentThumbImageView);
					productImagesList.add(pImg);
					// The first thumbnail is marked selected, matching the first image loaded into
					// imgProduct below.
					thumbImagesList.get(0).setBackgroundDrawable(
							getResources().getDrawable(
									R.drawable.imageview_selected_frame));

				}

				// Only the first image's full-size URL is loaded here; other full images load when
				// their thumbnail is tapped.
				if (jPicArray.length() > 0) {
					Picasso.with(ProductDetailActivity.this)
							.load(HttpConfig.HTTPHost + jPicArray.getJSONObject(0).getString("image"))
							.error(R.drawable.place_holder).into(imgProduct,
							new ImageLoadedCallback(progressBar) {
								@Override
								public void onSuccess() {
									if (progressBar != null) {

										progressBar.setVisibility(View.GONE);
									}

								}
							});

				}

			}
			txtName.setText(jObj.getJSONObject("product").getString("name"));
			// Price is rounded to a whole number and comma-grouped like the specification amounts,
			// e.g. "1234567.6" becomes "1,234,568" plus the currency suffix.
			txtPrice.setText(String.format("%,d",
					Math.round(Double.parseDouble(jObj.getJSONObject("product")
							.getString("price"))))
					+ " تومان ");
			txtDescription.setText(jObj.getJSONObject("product").getString(
					"description"));
			// The description block is hidden whenever isNull accepts the description, even though
			// its text was set just above.
			if (isNull(jObj.getJSONObject("product").getString("description"))) {
				layDescHolder.setVisibility(View.GONE);
			} else {
				layDescHolder.setVisibility(View.VISIBLE);

			}
			lySpinnerHolder = (LinearLayout) findViewById(R.id.ly_spinner_holder);
			// The spinner is built only while its holder is empty, which means on the first reply;
			// colour-change replies leave the spinner and colorCombineList untouched.
			if (lySpinnerHolder.getChildCount() == 0
					&& jObj.getJSONObject("product").has("color_combination")) {
				JSONArray jColorCombineArray = jObj.getJSONObject("product")
						.getJSONArray("color_combination");

				// An empty color_combination array adds no spinner and leaves colorCombineList
				// unset.
				if (jColorCombineArray.length() > 0) {
					colorCombineList = new ArrayList<ColorCombination>();

					for (int i = 0; i < jColorCombineArray.length(); i++) {
						ColorCombination colorObj = new ColorCombination();
						colorObj.id = jColorCombineArray.getJSONObject(i)
								.getString("id");
						colorObj.name = jColorCombineArray.getJSONObject(i)
								.getString("name");
						ArrayList<String> imageArray = new ArrayList<String>();
						JSONArray jColors = jColorCombineArray.getJSONObject(
								i).getJSONArray("image");
						for (int j = 0; j < jColors.length(); j++) {
							colorObj.images.add(jColors.getString(j));
						}
						colorCombineList.add(colorObj);
					}

					LinearLayout rowHolder = new LinearLayout(this);

					LinearLayout.LayoutParams rowHolderParams = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);

					rowHolder.setOrientation(LinearLayout.HORIZONTAL);

					rowHolder.setLayoutParams(rowHolderParams);

					LinearLayout lyValue = new LinearLayout(this);
					LinearLayout.LayoutParams lyValueParams = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					lyValueParams.setMargins(0, 0, 3, 0);
					lyValue.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
					lyValue.setOrientation(LinearLayout.VERTICAL);
					lyValue.setLayoutParams(lyValueParams);

					// create spinner:
					Spinner spinColorCombain;

					// The dialog-mode constructor and setGravity are used only at HONEYCOMB or
					// above; older versions get the default Spinner with no gravity call.
					int currentapiVersion = Build.VERSION.SDK_INT;
					if (currentapiVersion >= Build.VERSION_CODES.HONEYCOMB) {
						spinColorCombain = new Spinner(ProductDetailActivity.this, Spinner.MODE_DIALOG);
					} else {
						spinColorCombain = new Spinner(
								ProductDetailActivity.this);
					}

					ViewGroup.LayoutParams spinParams = new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					spinColorCombain.setLayoutParams(spinParams);
					spinColorCombain.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.spin_bg));
					spinColorCombain.setPadding(35, 0, 0, 0);
					if (currentapiVersion >= Build.VERSION_CODES.HONEYCOMB) {
						spinColorCombain.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
					}
					spinColorCombain.setPrompt(Html
							.fromHtml("<font color='#FFFFFF'>"
									+ getResources().getString(R.string.colors)
									+ "</font>"));
					// Final copy so the listener can reach the spinner when it swaps in a new
					// adapter.
					final Spinner spinner = spinColorCombain;
					spinColorCombain
							.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

								@Override
								public void onItemSelected(
										AdapterView<?> parentView,
										View selectedItemView, int position,
										long id) {
									// Picking the entry that is already selected does nothing;
									// this also covers the callback that follows the initial
									// setSelection, so opening the page sends no second product
									// request.
									if (colorCombineList.get(position)
											.getIsSelected() == true) {
										return;
									}

									// Every other combination is cleared, this one is marked, and
									// the adapter is rebuilt so the list shows the new selection
									// before the product request goes out.
									colorCombineList.get(position).deselect(colorCombineList);
									colorCombineList.get(position).select();

									colorCombinAdapter = new ColorCombainListAdapter(
											ProductDetailActivity.this, colorCombineList);
									spinner.setAdapter(colorCombinAdapter);
									spinner.setSelection(position);
									// The chosen combination id goes into the shared detail map,
									// and the reply, which carries "product", rebuilds the page
									// and restarts the comments from page 1.
									map.put("combid",
											colorCombinAdapter.getItem(position).id);
									sendRequestToServer(ProductDetailActivity.this,
											HttpConfig.ProductDetail,
											map);

								}

								@Override
								public void onNothingSelected(
										AdapterView<?> parentView) {
								}

							});

					lyValue.addView(spinColorCombain);
					rowHolder.addView(lyValue);
					lySpinnerHolder.setPadding(0, 10, 0, 10);
					lySpinnerHolder.addView(rowHolder);
					// The starting selection comes from "firstcomb", matched by name, and is
					// marked before the adapter is created so the adapter sees it as selected.
					String selectedColorName = jObj.getJSONObject("product")
							.getString("firstcomb");
					int colorPosition = getColorPositionInList(selectedColorName);
					ColorCombination selectedColor = colorCombineList
							.get(colorPosition);
					selectedColor.deselect(colorCombineList);
					selectedColor.select();
					colorCombinAdapter = new ColorCombainListAdapter(this, colorCombineList);
					spinColorCombain.setAdapter(colorCombinAdapter);
					spinColorCombain.setSelection(colorPosition);

				}
			}
			// The supplement list is rebuilt from scratch on every full reply, and the strip's old
			// views are removed before the new ones are added.
			JSONArray jSuplemment = jObj.getJSONObject("product")
					.getJSONArray(
							"supplement_products");
			suplemmentProducts = new ArrayList<ProductSuplemmentModel>();
			for (int i = 0; i < jSuplemment.length(); i++) {
				final ProductSuplemmentModel supplement = new ProductSuplemmentModel();
				supplement.id = jSuplemment.getJSONObject(i)
						.getString("id");
				supplement.imageUrl = jSuplemment.getJSONObject(i).getString(
						"image");
				supplement.name = jSuplemment.getJSONObject(i).getString(
						"name");
				suplemmentProducts.add(supplement);

			}
			lySuplemmentsHolder.removeAllViews();
			for (int i = 0; i < suplemmentProducts.size(); i++) {
				LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View holder = mInflater.inflate(
						R.layout.product_suplemment_item, null);
				// A final copy of the loop index, so each click listener opens the supplement that
				// belongs to its own row.
				final int finalI = i;
				DpImageView imageView = (DpImageView) holder
						.findViewById(R.id.img_product);
				DPTextView txtProductName = (DPTextView) holder
						.findViewById(R.id.txt_product_name);
				Picasso.with(ProductDetailActivity.this)
						.load(HttpConfig.HTTPHost
								+ suplemmentProducts.get(i).imageUrl)
						.error(R.drawable.place_holder).into(imageView);
				txtProductName.setText(suplemmentProducts.get(finalI).name);
				// Each item is inserted at index 0, so the strip shows the supplements in reverse
				// server order.
				lySuplemmentsHolder.addView(holder, 0);
				holder.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (suplemmentProducts != null
								&& suplemmentProducts.size() != 0) {
							Intent intent = new Intent(
									ProductDetailActivity.this,
									ProductDetailActivity.class);
							intent.putExtra("productId",
									suplemmentProducts.get(finalI).id);
							startActivity(intent);
						}
					}
				});

			}
			// With items present the strip is hidden, then after 1000 ms scrolled fully right and
			// shown, so it never appears mid-scroll; with none it is removed from the layout.
			if (suplemmentProducts.size() > 0) {
				lySuplemmentsHolder.setVisibility(View.INVISIBLE);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						hScrollSupplementProducts
								.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
						lySuplemmentsHolder.setVisibility(View.VISIBLE);
					}
				}, 1000);

			} else {
				lySuplemmentsHolder.setVisibility(View.GONE);

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
}
