/*
 * Collects a driver's feedback on an order closed partway through: licence plate, drunk-driving
 * risk, car brand and transmission type. onCreate reads the order id, inflates the layout and
 * wires each section through initViews. Each selection handler updates a field and then calls
 * refreshSubmitState, which enables submit only when the plate (or the can't-get-plate box), a
 * risk choice and a brand are all set. RiskFeedbackManager sends the submission, and its outcome
 * comes back as EventBus events, so the activity registers in onCreate and unregisters in
 * onDestroy. The plate is a province picker plus seven one-character boxes held in codeInputs,
 * whose order drives focus movement and concatenation.
 */
package com.didi.daijia.driver.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.daijia.driver.R;
import com.didi.alvilix.driver.base.BaseApplication;
import com.didi.alvilix.driver.base.eventbus.EventManager;
import com.didi.alvilix.driver.base.log.DJLog;
import com.didi.daijia.driver.base.module.db.model.VehicleBrand;
import com.didi.daijia.driver.base.module.db.model.VehicleSeries;
import com.didi.alvilix.driver.base.module.support.response.RiskFeedbackResponse;
import com.didi.daijia.driver.base.module.vehicle.VehicleModelPickActivity;
import com.didi.alvilix.driver.base.ui.BaseActivity;
import com.didi.alvilix.driver.base.ui.widget.OnValidClickListener;
import com.didi.alvilix.driver.base.ui.widget.ToolBar;
import com.didi.daijia.driver.base.ui.widget.verifycode.CodeInputEditText;
import com.didi.daijia.driver.base.ui.widget.verifycode.LetterUpperCase;
import com.didi.alvilix.driver.base.utils.CommonUtils;
import com.didi.alvilix.driver.base.utils.ToastUtils;
import com.didi.alvilix.driver.risk.RiskFeedbackManager;
import com.didi.alvilix.driver.ui.dialog.AbbreviationGridMenuDialog;
import com.didi.sdk.util.TextUtil;
import com.didi.unifylogin.utils.simplifycode.LoginTextWatcher;
import com.didichuxing.kop.ErrorBean;
import com.didichuxing.uicomponent.UIUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <per>
 * 中途回单反馈
 * </per>
 *
 */
public class EarlyStopFeedbackActivity extends BaseActivity {

  /**
   * 手动档
   */
  public static final int TRANSMISSION_MANUAL = 0;
  /**
   * 自动档
   */
  public static final int TRANSMISSION_AUTOMATIC = 1;

  /**
   * Serves as the log tag, the page name, and the tag of the progress dialog that submit shows and
   * the event handlers dismiss.
   */
  public static final String PAGE_NAME = "EarlyStopFeedback";

  public TextView provinceView;
  public View submitButton;
  public EditText carNumberEdit;
  public CodeInputEditText cityCodeEdit;
  public ImageView carNumberCheckbox;
  public TextView carModelView;
  public final int carModelRequestCode = 1;
  public final List<View> pendingViews = new ArrayList<View>();
  /**
   * Plate boxes in entry order: the city code, then six number boxes, the last of which is the
   * optional new-energy box; list indices drive focus movement, the completeness check and
   * getFullCarNumber.
   */
  public final List<CodeInputEditText> codeInputs = new ArrayList<>();

  /**
   * brandId and brandName are filled only from the car model picker result, and both must be
   * non-empty before submit is enabled.
   */
  public String brandId;
  public String brandName;
  public long orderId;
  public RiskFeedbackManager.EarlyStopFeedbackRequirement requirement;
  public TextView automaticTransmissionView;
  public TextView manualGearView;
  public TextView drunkDrivingRiskView;
  public TextView noDrunkDrivingRiskView;
  /**
   * Starts as automatic and never blocks submit, since refreshSubmitState does not look at it.
   */
  public int transmissionType = TRANSMISSION_AUTOMATIC;
  /**
   * -1 means no risk option has been tapped yet, which keeps submit disabled until
   * setDrunkDrivingRisk stores 0 or 1.
   */
  public int drunkDrivingState = -1;

  /**
   * 无酒驾风险
   */
  public static final int DRUNK_DRIVING_RISK_NO = 0;
  /**
   * 有酒驾风险
   */
  public static final int DRUNK_DRIVING_RISK_YES = 1;

  /**
   * 未选择任何酒驾风险状态
   */
  public static final int STATE_NONE = 0;
  public static final String EXTRA_OID = "oid";


  private void initViews() {
    ToolBar toolBar = findViewById(R.id.tool_bar);
    toolBar.setLeftBackIcon();
    toolBar.setOnToolBarClickListener(new ToolBar.OnToolBarClickAdapter() {
      @Override
      public void onLeftClick() {
        EarlyStopFeedbackActivity.this.finish();
      }
    });
    // The checkbox, risk and transmission handlers are wired first; the plate boxes, submit and
    // car model picker are wired after them.
    initCarNumberCheckbox();
    initRiskViews();
    initTransmissionViews();
    {
      submitButton = findViewById(R.id.btn_submit);
      //车牌号初始化
      initCarNumberInputs();
      //提交点击
      submitButton.setOnClickListener(new OnValidClickListener() {
        @Override
        public void onValidClick(View v) {
          // Non-cancelable progress dialog tagged PAGE_NAME; it stays up until an ErrorBean for
          // this API or a RiskFeedbackResponse event dismisses it.
          UIUtils.createProgressDialogWithTag(getFragmentManager(), PAGE_NAME, false);
          // When the can't-get-plate box is checked, every plate field has been cleared, so the
          // plate sent here is an empty string.
          RiskFeedbackManager.submitMidWayClosedFeedback(orderId, getFullCarNumber(),
              drunkDrivingState, brandName, transmissionType);
        }
      });

      carModelView = findViewById(R.id.tv_car_model);
      carModelView.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          Intent intent = new Intent();
          intent.setClass(EarlyStopFeedbackActivity.this, VehicleModelPickActivity.class);
          // onActivityResult matches this request code 1 to read the picked brand.
          startActivityForResult(intent, 1);
        }
      });
    }
  }

  public final void layoutCodeInputs() {
    // Screen width minus 54dp, six 4dp gaps and 6dp; e.g. a 1080px screen at density 3 gives 1080
    // - 162 - 72 - 18 = 828px.
    int availableWidth = UIUtils.getScreenWidth(this)
        - com.didi.alvilix.driver.base.utils.UIUtils.dip2px(this, 54)
        - com.didi.alvilix.driver.base.utils.UIUtils.dip2px(this, 4) * 6
        - com.didi.alvilix.driver.base.utils.UIUtils.dip2px(this, 6);
    // Eight equal square cells, the province view plus seven code boxes; in the example 828 / 8 =
    // 103px each.
    int codeInputWidth = ((availableWidth) / 8);
    provinceView.getLayoutParams().width = codeInputWidth;
    provinceView.getLayoutParams().height = codeInputWidth;
    for (CodeInputEditText codeInput : codeInputs) {
      codeInput.getLayoutParams().width = codeInputWidth;
      codeInput.getLayoutParams().height = codeInputWidth;
      // Clears focus so no box starts out focused after layout.
      codeInput.clearFocus();
    }
  }

  /**
   * True when the province and the first six boxes are filled; the seventh, new-energy box may be
   * empty. E.g. "京" plus "A","1","2","3","4","5","" is complete, but an empty second box is not.
   */
  public final boolean isCarNumberComplete() {
    if (provinceView.getText().toString().isEmpty()) {
      return false;
    }
    String stringBuilder = provinceView.getText().toString();
    for (int i = 0; i < codeInputs.size(); i++) {
      if (i != codeInputs.size() - 1 && codeInputs.get(i).getText().toString().isEmpty()) {
        return false;
      }
      stringBuilder = stringBuilder + codeInputs.get(i).getText().toString();
    }
    return true;
  }

  public final void refreshSubmitState() {
    // Submit is enabled only if the plate is either marked unobtainable or complete, a risk option
    // is chosen, and both brand fields are set; any failed check disables it.
    if (carNumberCheckbox.isSelected() == false && isCarNumberComplete() == false) {
      submitButton.setEnabled(false);
    } else {

      if (drunkDrivingState == -1) {
        submitButton.setEnabled(false);
      } else {
        if (TextUtils.isEmpty(brandId) || TextUtils.isEmpty(brandName)) {
          submitButton.setEnabled(false);
        } else {
          submitButton.setEnabled(true);
        }
      }
    }
  }

  public final void initTransmissionViews() {
    automaticTransmissionView = (TextView) findViewById(R.id.tv_automatic_transmission);
    manualGearView = (TextView) findViewById(R.id.tv_manual_gear);
    manualGearView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        setTransmissionType(TRANSMISSION_MANUAL);

      }
    });
    automaticTransmissionView.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        setTransmissionType(TRANSMISSION_AUTOMATIC);
      }
    });
  }

  public final void initRiskViews() {
    drunkDrivingRiskView = (TextView) findViewById(R.id.tv_drunk_driving_risk);
    noDrunkDrivingRiskView = (TextView) findViewById(R.id.tv_no_drunk_driving_risk);
    noDrunkDrivingRiskView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        setDrunkDrivingRisk(false);
      }
    });
    drunkDrivingRiskView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        setDrunkDrivingRisk(true);
      }
    });
  }

  /**
   * Joins the province and all seven boxes with no separator, and empty boxes add nothing; e.g.
   * "京" with "A","1","2","3","4","5","" gives "京A12345".
   */
  public final String getFullCarNumber() {
    String provine = provinceView.getText().toString();
    String codeNumber = "";
    for (int i = 0; i < codeInputs.size(); i++) {
      codeNumber += codeInputs.get(i).getText().toString();
    }

    return provine + codeNumber;
  }

  /**
   * Called when delete is pressed on an empty box: it clears the previous box and focuses it, so
   * each press steps back one character. Nothing happens for the first box (index 0) or for a view
   * not in the list (-1).
   */
  public final void moveToPreviousCode(EditText currentView) {
    int index = codeInputs.indexOf(currentView);
    if (index > 0) {
      codeInputs.get(index - 1).setText("");
      codeInputs.get(index - 1).requestFocus();
    }
  }

  /**
   * 初始化车牌号输入框
   */
  public final void initCarNumberInputs() {
    // One upper-casing transformation is shared by every box.
    LetterUpperCase letterUpperCase = new LetterUpperCase();

    provinceView = (TextView) findViewById(R.id.tv_province);
    provinceView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        showAbbreviationDialog();
      }
    });
    // Opens the province dialog as soon as the page is built.
    provinceView.performClick();
    cityCodeEdit = (CodeInputEditText) findViewById(R.id.et_city_code);
    final CodeInputEditText numberOneEdit = (CodeInputEditText) findViewById(R.id.et_number_one);
    final CodeInputEditText numberTwoEdit = (CodeInputEditText) findViewById(R.id.et_number_two);
    final CodeInputEditText numberThreeEdit = (CodeInputEditText) findViewById(R.id.et_number_three);
    final CodeInputEditText numberFourEdit = (CodeInputEditText) findViewById(R.id.et_number_four);
    final CodeInputEditText numberFiveEdit = (CodeInputEditText) findViewById(R.id.et_number_five);
    final CodeInputEditText numberSixEdit = (CodeInputEditText) findViewById(R.id.et_number_six);
    codeInputs.add(cityCodeEdit);
    codeInputs.add(numberOneEdit);
    codeInputs.add(numberTwoEdit);
    codeInputs.add(numberThreeEdit);
    codeInputs.add(numberFourEdit);
    codeInputs.add(numberFiveEdit);
    codeInputs.add(numberSixEdit);
    // codeInputs is filled before this loop, so indexOf gives each watcher its fixed position, 0
    // to 6.
    for (final CodeInputEditText codeInputEditText : codeInputs) {
      codeInputEditText.addTextChangedListener(new CodeTextChangedListener(codeInputs.indexOf(codeInputEditText)));
      codeInputEditText.setDelKeyEventListener(new CodeInputEditText.OnDelKeyEventListener() {
        @Override
        public void onDelKeyEvent(CodeInputEditText view) {
          // Only a delete on an already empty box moves back; otherwise the key removes the box's
          // own character, and the refresh below reflects that.
          if (TextUtils.isEmpty(view.getText().toString())) {
            moveToPreviousCode(view);
          }
          refreshSubmitState();
        }
      });
      codeInputEditText.setTransformationMethod(letterUpperCase);
      codeInputEditText.clearFocus();
    }
    // A smaller size while empty lets the "新能源" hint fit; the watcher below switches to 16sp once
    // a character is entered and back to 10sp when it is cleared.
    numberSixEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
    numberSixEdit.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(final CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(final CharSequence s, int start, int before, int count) {


      }

      @Override
      public void afterTextChanged(final Editable editable) {
        if (editable.length() != 0) {
          numberSixEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        } else {
          numberSixEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        }
      }
    });
    // Must run after provinceView is found and codeInputs is filled, since it sizes both.
    layoutCodeInputs();
  }

  public final void initCarNumberCheckbox() {
    carNumberCheckbox = findViewById(R.id.iv_car_number_checkbox);
    View canNotGetCarNumberView = findViewById(R.id.ll_can_not_get_car_number);
    canNotGetCarNumberView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Toggles the can't-get-plate state; selected means the plate fields are cleared and
        // disabled.
        carNumberCheckbox.setSelected(!carNumberCheckbox.isSelected());
        if (carNumberCheckbox.isSelected()) {
          // Clearing every field makes getFullCarNumber return an empty string; the empty setText
          // calls reach the code watchers, which return early on empty text.
          provinceView.setText("");
          provinceView.setClickable(false);
          provinceView.setBackgroundResource(R.drawable.bg_disable_code_edit_bg);
          for (int i = 0; i < codeInputs.size(); i++) {
            CodeInputEditText editText = codeInputs.get(i);
            editText.setText("");
            editText.setEnabled(false);
            editText.setBackgroundResource(R.drawable.bg_disable_code_edit_bg);
            // The last box also loses its hint while disabled.
            if (i ==codeInputs.size()-1){
              editText.setHint("");
            }
          }
        } else {
          provinceView.setClickable(true);
          provinceView.setBackgroundResource(R.drawable.bg_unify_selector_code_edit_bg);
          // The province was cleared when the box was checked, so the picker is reopened to choose
          // it again.
          showAbbreviationDialog();
          for (int i = 0; i < codeInputs.size(); i++) {
            CodeInputEditText editText = codeInputs.get(i);
            if (i !=codeInputs.size()-1){
              editText.setBackgroundResource(R.drawable.bg_unify_selector_code_edit_bg);
            }else {
              // Only the last box gets the dashed background and the "新能源" hint back, which marks
              // it as optional.
              editText.setBackgroundResource(R.drawable.edit_text_dash_bg);
              editText.setHint("新能源");
            }
            editText.setEnabled(true);

            editText.clearFocus();
          }
        }
        refreshSubmitState();
      }
    });
  }

  public final void showAbbreviationDialog() {
    // A new dialog is built on every call; picking a value writes it into provinceView and
    // dismisses the dialog.
    final AbbreviationGridMenuDialog dialog = new AbbreviationGridMenuDialog();
    dialog.setOnValueClickListener(new AbbreviationGridMenuDialog.OnValueClickListener() {
      @Override
      public void onValueClick(String value) {
        provinceView.setText(value);
        dialog.dismissAllowingStateLoss();
      }
    });
    dialog.show(EarlyStopFeedbackActivity.this.getFragmentManager(), "AbbreviationGridMenuDialog");
  }

  public final void setTransmissionType(int type) {
    // Any value other than TRANSMISSION_AUTOMATIC selects manual. The drawables get explicit
    // bounds because setCompoundDrawables draws them with their current bounds.
    if (type == TRANSMISSION_AUTOMATIC) {
      transmissionType = TRANSMISSION_AUTOMATIC;
      Drawable selectedCheckbox = getResources().getDrawable(R.drawable.radio_button_selected);
      selectedCheckbox.setBounds(0, 0, selectedCheckbox.getMinimumWidth(),
          selectedCheckbox.getMinimumHeight());
      automaticTransmissionView.setCompoundDrawables(selectedCheckbox, null, null, null);
      Drawable drawable = getResources().getDrawable(R.drawable.radio_button_default);
      drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
      manualGearView.setCompoundDrawables(drawable, null, null, null);
    } else {
      transmissionType = TRANSMISSION_MANUAL;
      Drawable selectedCheckbox = getResources().getDrawable(R.drawable.radio_button_selected);
      selectedCheckbox.setBounds(0, 0, selectedCheckbox.getMinimumWidth(),
          selectedCheckbox.getMinimumHeight());
      manualGearView.setCompoundDrawables(selectedCheckbox, null, null, null);
      Drawable drawable = getResources().getDrawable(R.drawable.radio_button_default);
      drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
      automaticTransmissionView.setCompoundDrawables(drawable, null, null, null);
    }
    refreshSubmitState();
  }

  public final void setDrunkDrivingRisk(boolean hasRisk) {
    // Same radio pattern as transmission: the chosen view gets the selected icon and the other
    // gets the default one, then submit is re-evaluated.
    if (hasRisk) {
      drunkDrivingState = DRUNK_DRIVING_RISK_YES;

      Drawable selectedCheckbox = getResources().getDrawable(R.drawable.radio_button_selected);
      selectedCheckbox.setBounds(0, 0, selectedCheckbox.getMinimumWidth(),
          selectedCheckbox.getMinimumHeight());
      drunkDrivingRiskView.setCompoundDrawables(selectedCheckbox, null, null, null);
      Drawable drawable = getResources().getDrawable(R.drawable.radio_button_default);
      drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
      noDrunkDrivingRiskView.setCompoundDrawables(drawable, null, null, null);
    } else {
      drunkDrivingState = DRUNK_DRIVING_RISK_NO;

      Drawable selectedCheckbox = getResources().getDrawable(R.drawable.radio_button_selected);
      selectedCheckbox.setBounds(0, 0, selectedCheckbox.getMinimumWidth(),
          selectedCheckbox.getMinimumHeight());
      noDrunkDrivingRiskView.setCompoundDrawables(selectedCheckbox, null, null, null);
      Drawable drawable = getResources().getDrawable(R.drawable.radio_button_default);
      drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
      drunkDrivingRiskView.setCompoundDrawables(drawable, null, null, null);
    }
    refreshSubmitState();
  }

  @Override
  public String getPageName() {
    return PAGE_NAME;
  }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the car model picker's request code 1 is handled; a cancelled pick or null data
        // leaves the brand unchanged.
        if (requestCode == 1){
            if (resultCode == RESULT_OK && data != null) {
                VehicleBrand vehicleBrand = (VehicleBrand) data.getSerializableExtra("brand");
                VehicleSeries vehicleSeries = (VehicleSeries) data.getSerializableExtra("series");

                if (vehicleBrand != null) {
                    String brandName = vehicleBrand.getBrandName();
                    // An unknown brand is shown and submitted under the localized unknown-brand
                    // string instead of its own name.
                    if (vehicleBrand.isUnknownBrand()) {
                        brandName = BaseApplication.getApplication().getString(R.string.tv_unknown_brand);
                    }
                    this.brandId = vehicleBrand.getBrandId();
                    this.brandName = brandName;
                    carModelView.setText(brandName);
                    refreshSubmitState();
                }
            }
        }
    }

    @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    DJLog.logEnter(PAGE_NAME, "Start fill early stop feedback.");
    // A missing intent or extras gives orderId 0, which the check below rejects.
    Bundle args = getIntent() != null ? getIntent().getExtras() : null;
    orderId = args != null ? args.getLong(EXTRA_OID, 0L) : 0;
    // finish() only schedules closing, so onCreate goes on to inflate the layout and wire the
    // views even for an invalid order.
    if (orderId <= 0) {
      DJLog.logError(PAGE_NAME, "oid is required.");
      finish();
    }
    setContentView(R.layout.fragment_early_stop_feedback);
    // Any touch on the scroll view hides the soft keyboard; returning false lets the scroll view
    // still handle the gesture.
    findViewById(R.id.scroll_view).setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        CommonUtils.toggleSoftInput(cityCodeEdit, false, EarlyStopFeedbackActivity.this);
        return false;
      }
    });
    initViews();

    // Registers after the views exist, because the event handlers dismiss the progress dialog and
    // finish the page.
    EventManager.register(this);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    EventManager.unregisterIfRegistered(this);
  }

  /**
   * The back key is ignored, so the page closes through the toolbar back button or a successful
   * submission.
   */
  @Override
  public void onBackPressed() {

  }

    @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(ErrorBean errorBean) {
    // Only errors carrying this API name are handled; any other ErrorBean posted to the bus is
    // ignored here.
    if ("lj.o.d.feedbackMidWayClosed".equals(errorBean.apiName)) {
      UIUtils.dismissDialogByTag(this, PAGE_NAME);
      ToastUtils.showToast(BaseApplication.getApplication(), errorBean.msg);
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(RiskFeedbackResponse responce) {
    // Any RiskFeedbackResponse is treated as success: it closes the dialog and the page, then
    // opens DJHomeActivity.
    UIUtils.dismissDialogByTag(this, PAGE_NAME);
    finish();
    startActivity(new Intent(this, DJHomeActivity.class));
  }

  /**
   * Watcher for one plate box; position is the box's index in codeInputs, fixed when it is
   * created.
   */
  public class CodeTextChangedListener extends LoginTextWatcher {
    public int position;

    public CodeTextChangedListener(int position) {
      this.position = position;
    }

    @Override
    public void afterTextChanged(Editable s) {
      new StringBuilder().append("afterTextChanged: ").append(s.toString());
      if (position < 0 || position > codeInputs.size()) {
        return;
      }
      // Empty text, from a delete or a programmatic clear, ends here without a refresh; the
      // delete-key listener does the refresh.
      if (TextUtil.isEmpty(s.toString())) {

        return;
      } else {
        CodeInputEditText codeInputEditText = codeInputs.get(position);
        boolean insert = true;
        // A cursor at index 1 means the new character was typed in front of the existing one.
        if (codeInputEditText.getSelectionStart() == 1) {
          insert = true;
        } else {
          insert = false;
        }
        // 只保留一个字符：光标在首位时保留第一个，否则保留最后一个
        if (s.length() > 1) {
          // E.g. the box holds "A" and "B" is typed after it: the cursor is at 2, so "AB" becomes
          // "B". The replace triggers this method again with one character, and that pass moves
          // focus on and refreshes.
          s.replace(0, s.length(), s.toString(), insert ? 0 : s.length() - 1,
              insert ? 1 : s.length());
        } else {
          // The last box has no next box, so focus stays on it.
          if (position + 1 < codeInputs.size()) {
            codeInputs.get(position + 1).requestFocus();
          }
          refreshSubmitState();
        }
      }
    }
  }

}
