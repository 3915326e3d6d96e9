package com.evtavio.mobile.ui.activities.products;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evtavio.mobile.app.ShopApplication;
import com.evtavio.mobile.data.DataParser;
import com.evtavio.mobile.entities.ProductDetailVo;
import com.evtavio.mobile.utils.HttpUtil;
import com.evtavio.ysc.honglinyigou.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Loads the product INTENT_PARAM_ID names and shows it.
 */
public class ProductDetailActivity extends Activity {
	public static final String INTENT_PARAM_ID = "productId";
	private static final int REQUEST_PRODUCT = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_detail);
		String url = ((ShopApplication) getApplication()).getAppConfig().getProducts()
				+ "?action=getProduct&productId=" + getIntent().getStringExtra(INTENT_PARAM_ID);
		new HttpUtil(this, new HttpUtil.HttpEventListener() {
			@Override
			public void OnSuccess(int RequestCode, String content) {
				try {
					show(DataParser.getProductDetail(content));
				} catch (Exception e) {
					showToast(e.getMessage());
				}
			}

			@Override
			public void OnError(int RequestCode, int ErrorCode, String ErrorMsg) {
				showToast(ErrorMsg);
			}

			@Override
			public void OnTimeOut(int RequestCode) {
				showToast(getString(R.string.request_time_out));
			}
		}).get(url, REQUEST_PRODUCT, -1);
	}

	private void show(ProductDetailVo product) {
		((TextView) findViewById(R.id.nameTextView)).setText(product.Name);
		((TextView) findViewById(R.id.priceTextView)).setText("￥" + product.Price);
		((TextView) findViewById(R.id.marketPriceTextView)).setText(getString(R.string.product_market_price, product.MarketPrice));
		((TextView) findViewById(R.id.stockTextView)).setText(getString(R.string.product_stock, product.Stock));
		((TextView) findViewById(R.id.descTextView)).setText(product.Desc);
		DisplayImageOptions option = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.default_pic)
				.showImageOnLoading(R.drawable.default_pic).showImageOnFail(R.drawable.default_pic).build();
		ImageLoader.getInstance().displayImage(product.Images.isEmpty() ? null : product.Images.get(0),
				(ImageView) findViewById(R.id.posterImageView), option);
	}

	private void showToast(String message) {
		Toast.makeText(this, message, Toast.LENGTH_LONG).show();
	}
}
