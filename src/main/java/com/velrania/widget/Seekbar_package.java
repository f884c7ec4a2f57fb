/*
 * Provides a trim control for elev, rudd or aile, chosen by setmode, with the label showing the
 * value minus 32. The minus and plus buttons step the chosen static value within 0–63, save it at
 * once to the default SharedPreferences and refresh the label. initView reloads all three from
 * preferences, defaulting to 32, and picks the one to show. A touch listener maps a drag along the
 * track to -32..32, saves it with the thumb offset under the channel keys and reloads through
 * initView. The values are static, so all instances share them.
 */
package com.velrania.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrania.R;
import com.velrania.activity.MyApplication;

/**
 * 自定义seekbar控件
 */
public class Seekbar_package extends RelativeLayout {
	private RelativeLayout click_layout;
	private ImageView mSeekBarBg;
	private ImageView mSub;
	private ImageView mAdd;

	private ImageView imageview2;
	private TextView slidertext;
	private int trackLength;// seekbar 长度
	private int thumbWidth;// 触摸条长度
	private int textWidth;// 数值框长度
	private int textTravel;// 数值移动距离
	private int textSize;// 数值字体大小
	private int sideGap;// 侧边的隙距
	float currentX;
	public static int elev, rudd, aile;

	private LayoutInflater inflater;
	boolean paramcount;
	RelativeLayout.LayoutParams params, params1;
	RelativeLayout layout;
	float textsize;
	int change;// 改变之后的值
	/**
	 * 1 and 4 edit elev, 2 rudd, 3 aile; every handler reads it, so call initView after changing
	 * it to show that channel.
	 */
	public int setmode = 1;

	boolean isPressBar = false;
	int values;

	SharedPreferences userInfocount;

	public Seekbar_package(Context context) {
		super(context);
	}

	public Seekbar_package(Context context, AttributeSet attr) {
		super(context, attr);
		inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.activity_seekbar, this, true);

		click_layout = (RelativeLayout) findViewById(R.id.click_layout);
		layout = (RelativeLayout) findViewById(R.id.layout);

		mSeekBarBg = (ImageView) findViewById(R.id.sliderbg);
		mSub = (ImageView) findViewById(R.id.slidersub);
		mAdd = (ImageView) findViewById(R.id.slideradd);
		imageview2 = (ImageView) findViewById(R.id.imageview2);
		slidertext = (TextView) findViewById(R.id.slidertext);

		int playw = MyApplication.height;
		// The click area is 45% of the screen height held by MyApplication.
		click_layout.getLayoutParams().width = (int) (playw * 0.45);

		final float scaleDensity = getResources().getDisplayMetrics().density;
		// Converts dp to pixels with rounding; at density 2 this gives textWidth 50, trackLength
		// 180, textSize 30, sideGap 40, thumbWidth 10 and textTravel 260.
		textWidth = (int) (25 * scaleDensity + 0.5f);
		trackLength = (int) (90 * scaleDensity + 0.5f);
		textSize = (int) (15 * scaleDensity + 0.5f);
		sideGap = (int) (20 * scaleDensity + 0.5f);
		thumbWidth = (int) (5 * scaleDensity + 0.5f);
		textTravel = (int) (130 * scaleDensity + 0.5f);
		mSeekBarBg.getLayoutParams().height = (int) (5 * scaleDensity + 0.5f);
		mSub.setOnClickListener(new SubListener());
		mAdd.setOnClickListener(new AddListener());
		 	// Integer division, so the thumb starts at the track centre rounded down: 85 at
		 	// density 2.
		 	currentX=(trackLength-thumbWidth)/2;
			params = new RelativeLayout.LayoutParams(
					android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT,
					android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.width = thumbWidth;// 触摸条长度设置

			params1 = new RelativeLayout.LayoutParams(
					android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT,
					android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
			params1.width = textWidth;// 文本框长度设置
		

		slidertext.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

		userInfocount = PreferenceManager.getDefaultSharedPreferences(context);
		// Runs with setmode still 1, so the label starts on elev.
		initView();
	}

	class SubListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			leftMove();
		}
	}

	/**
	 * Minus raises elev in mode 1 but lowers it in mode 4, and lowers rudd and aile; a step that
	 * would leave 0–63 is skipped and change keeps its value.
	 */
	public void leftMove() {
		if (setmode == 1) {
			if (elev + 1 <= 63) {
				elev++;
				// commit writes synchronously, so each click reaches storage before the label
				// updates.
				userInfocount.edit().putInt("elev", elev).commit();
				change = elev;
			}
		}
		if (setmode == 2) {
			if (rudd - 1 >= 0) {
				rudd--;
				userInfocount.edit().putInt("rudd", rudd).commit();
				change = rudd;
			}
		}
		if (setmode == 3) {
			if (aile - 1 >= 0) {
				aile--;
				userInfocount.edit().putInt("aile", aile).commit();
				change = aile;
			}
		}
		if (setmode == 4) {
			if (elev - 1 >= 0) {
				elev--;
				userInfocount.edit().putInt("elev", elev).commit();
				change = elev;
			}
		}
		position();
	}

	class AddListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			rigthMove();
		}
	}

	/**
	 * Mirror of leftMove: plus lowers elev in mode 1, raises it in mode 4, and raises rudd and
	 * aile, capped at 63.
	 */
	public void rigthMove() {
		if (setmode == 1) {
			if (elev - 1 >= 0) {
				elev--;
				userInfocount.edit().putInt("elev", elev).commit();
				change = elev;
			}
		} else if (setmode == 2) {
			if (rudd + 1 <= 63) {
				rudd++;
				userInfocount.edit().putInt("rudd", rudd).commit();
				change = rudd;
			}
		} else if (setmode == 3) {
			if (aile + 1 <= 63) {
				aile++;
				userInfocount.edit().putInt("aile", aile).commit();
				change = aile;
			}
		} else if (setmode == 4) {
			if (elev + 1 <= 63) {
				elev++;
				userInfocount.edit().putInt("elev", elev).commit();
				change = elev;
			}
		}
		position();
	}

	/**
	 * Defaults of 32 give a label of 0.
	 */
	public void initView() {
		elev = userInfocount.getInt("elev", 32);
		rudd = userInfocount.getInt("rudd", 32);
		aile = userInfocount.getInt("aile", 32);
		change = 32;
		if (setmode == 1) {
			change = elev;
		}
		if (setmode == 2) {
			change = rudd;
		}
		if (setmode == 3) {
			change = aile;
		}
		if (setmode == 4) {
			change = elev;
		}
		position();
	}

	class clickLayoutOnTouchListener implements OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			float x = event.getX();

			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:

				System.out.println("seekbar down 1*******************");
				System.out.println("************x==" + x);
				System.out.println("************currentX==" + currentX);
				System.out.println("************currentX==" + currentX
						+ textWidth * 3);
				// A press counts when within four text sizes of currentX on either side, 120 px at
				// density 2.
				if (x >= currentX - textSize * 4
						&& x <= currentX + textSize * 4) {
					// 判断x是否在指定区域以内

					isPressBar = true;
					System.out.println("seekbar down*******************");
				} else {
					isPressBar = false;
				}
				break;
			case MotionEvent.ACTION_UP:
				// Release moves the stored offset even when the press missed the thumb.
				currentX = x - thumbWidth / 2;

				break;
			case MotionEvent.ACTION_MOVE:
				System.out.println("seekbar move*******************");
				if (isPressBar) {
					System.out.println("seekbar move1*******************");

					// Keeps the thumb on the track; a touch left of thumbWidth snaps to half of
					// it, which gives currentX 0.
					if (x > trackLength - thumbWidth / 2) {
						x = trackLength - thumbWidth / 2;
					} else if (x < thumbWidth) {

						x = thumbWidth / 2;
					}

					currentX = x - thumbWidth / 2;

					if (currentX > 0
							&& currentX <= (trackLength - thumbWidth)) {
						System.out.println("seekbar move values *******************");
						// Maps offset 0..trackLength-thumbWidth onto -32..32; at density 2 the
						// span is 170, so 85 gives 0 and 170 gives 32.
						values = (int) ((64 * currentX - 32 * (trackLength - thumbWidth)) / (trackLength - thumbWidth));
					} else if (currentX == 0) {

						values = -32;
					} else if (currentX == trackLength - thumbWidth / 2) {
						values = 32;
					}
					// Mode 4 shares elev's keys with mode 1.
					if (setmode == 1) {
						userInfocount.edit().putFloat("position1", currentX)
								.commit();
						userInfocount.edit().putInt("elev", values).commit();
					} else if (setmode == 2) {
						userInfocount.edit().putFloat("position2", currentX)
								.commit();
						userInfocount.edit().putInt("rudd", values).commit();
					} else if (setmode == 3) {
						userInfocount.edit().putFloat("position3", currentX)
								.commit();
						userInfocount.edit().putInt("aile", values).commit();
					} else if (setmode == 4) {
						userInfocount.edit().putFloat("position1", currentX)
								.commit();
						userInfocount.edit().putInt("elev", values).commit();
					}
					// Reloads the statics from the keys just written, so the saved -32..32 value
					// becomes the channel value.
					initView();
				}
				break;
			}

			return true;
		}

	}

	private void position() {
		 slidertext.setText(""+(change-32));
			// The left margin does not depend on the value: textSize + (textTravel - textWidth) *
			// 32 / 64, 135 px at density 2, so only the text changes.
			params1.setMargins(textSize + (textTravel- params1.width) * 32 / 64, 25, 0, 0);
	
		slidertext.setLayoutParams(params1);
	}

}
