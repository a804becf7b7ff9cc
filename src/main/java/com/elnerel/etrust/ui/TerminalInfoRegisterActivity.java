/*
 * Builds a terminal-information registration form from the entries returned by LVSDPService. Each
 * TerminalRegisterInfo becomes one inflated item chosen by its type (text, textarea, select, radio
 * or checkbox), followed by one extra inflated view, and both are appended in list order to the
 * terminal_register_info container. Options for select, radio and checkbox items come from the
 * entry's value split on ";". Radio and checkbox options are laid out three per row, and above six
 * options a show-more switch appears and rows from the third child onward are hidden. onCreate
 * builds everything once after configuring a custom toolbar, while collectCheckedValues later
 * walks a view tree and accumulates the texts of checked check boxes into selectedValues.
 */
package com.elnerel.etrust.ui;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.elnerel.etrust.R;
import com.elnerel.etrust.sdk.LVSDPService;
import com.elnerel.etrust.sdk.data.profile.TerminalRegisterInfo;
import com.elnerel.etrust.sdk.logic.AuthStateManager;
import com.elnerel.etrust.ui.sdpcustom.SdpRadioGroup;

import app.compat2.ActionBarHelper;
import app.compat2.ClickListener;

import app.auth.ui.CheckBoxFocusListener;
import app.auth.ui.AuthErrorExitListener;
import app.auth.ui.BackPressCallback;
import app.auth.ui.CheckBoxToggleListener;

import app.compat3.SpinnerSelectionListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TerminalInfoRegisterActivity extends AppCompatBaseActivity {

	/*화면에서 사용되는 begin*/
	public static final int DEFAULT_INDEX = 0x00;
	/**
	 * Raw list taken from the service in onCreate; every element is cast to TerminalRegisterInfo
	 * there, so an element of any other type fails with ClassCastException.
	 */
	public ArrayList registerInfos;
	/**
	 * Taken from the "terminalinforegisterlogined" intent extra, and false when the extra is
	 * absent; the code in this class never reads it.
	 */
	public boolean loggedIn = false;		
	public String  pendingValue = null;
	/**
	 * Form root, cleared in onCreate and then filled with each displayed item followed by one
	 * extra view, so the k-th displayed item sits at child index 2k.
	 */
	public LinearLayout container;	
	/**
	 * Starts null, and collectCheckedValues uses null to mean that nothing has been appended yet.
	 */
	public String selectedValues;	
	public AuthStateManager authStateManager;
	/*화면에서 사용되는 end*/
	
	/*앞의 두 자식(제목 영역)을 제외한 나머지 자식의 표시 여부 설정*/
	public static void setChildrenVisibility(LinearLayout parent, boolean visible) {
        // Indices 0 and 1 are never touched, so a parent with two or fewer children is left as it
        // is; on an option container holding only rows, nine options give rows 0, 1 and 2, and
        // only the row with options 7 to 9 is hidden.
        for (int i = 2; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            child.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

		
	/**
	 * Runs once per creation on the UI thread: it reads the flag, loads the entries, builds the
	 * toolbar, inflates the content, builds one item per entry and finally hands over a
	 * BackPressCallback.
	 */
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.loggedIn = getIntent().getBooleanExtra("terminalinforegisterlogined", false);

		/*Terminal Register 에 표시할 데이터 획득 begin*/		
		LVSDPService service = LVSDPService.getInstance();
		// The form is built once from this list, and nothing here rebuilds it if the service's
		// data changes later.
		this.registerInfos = service.getTerminalRegisterInfos();
		/*Terminal Register 에 표시할 데이터 획득 end*/
				
		this.authStateManager = AuthStateManager.getStateManager();		

		
		/*toolbar 설정 및 커스텀 begin*/		
        ActionBarHelper actionBar = getActionBarHelper();
        
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflating against a throwaway LinearLayout with attachToRoot false resolves the root
        // layout parameters without attaching the view; the view is attached only through the
        // action bar helper below.
        ViewGroup customView = (ViewGroup)inflater.inflate(R.layout.support_action_bar_customview, new LinearLayout(this), false);

        RelativeLayout toolbarLeftMenu = (RelativeLayout) customView.findViewById(R.id.toolbar_left_menu);
        TextView menuItemText = (TextView)customView.findViewById(R.id.toolbar_custom_title);
        menuItemText.setText(R.string.terminal_info_text);

        toolbarLeftMenu.setOnClickListener(new AuthErrorExitListener(this));
		
        actionBar.setCustomView(customView);
        actionBar.showCustomView();
        actionBar.setShowTitle(false);
        actionBar.setElevation(0.0F);        
        /*toolbar 설정 및 커스텀 end*/
		
		/*TERMINALINFOREGISTERACTIVITY 화면에 표시할 정보 begin*/				
        setContentView(R.layout.terminalinforegisteractivity);

		// This lookup must follow setContentView, because findViewById searches the content view
		// set there and would return null before it.
		findViewById(R.id.terminal_info_continue).setOnClickListener(new ClickListener(this));
		
		this.container = findViewById(R.id.terminal_register_info);
				
		// Any children the layout declares are cleared, so the container holds only the item and
		// extra-view pairs appended below, starting at index 0.
		this.container.removeAllViews(); /*리스트 초기화*/
		
		TerminalRegisterInfo currentTri = null;
        // List order is display order, and DEFAULT_INDEX is 0, so the first entry is included.
        for(int i = DEFAULT_INDEX; i < registerInfos.size(); i++) { 
        	
     		currentTri = (TerminalRegisterInfo)this.registerInfos.get(i);
     		
     		String name =  currentTri.getName();
     		int inputCount = currentTri.getInputCount();
     		// This is the same element as currentTri, fetched again; below, the required marker is
     		// shown only when this value equals "on".
     		String required = ((TerminalRegisterInfo)this.registerInfos.get(i)).getRequired();


     		
     		// An entry without a name adds nothing to the container and the loop moves on, unlike
     		// an unknown type, which ends the loop.
     		if(name == null) {
     			continue;
     		}
     		
     		View value = null;
     		String type = currentTri.getType();
     		// Each case inflates its own layout into value, and a type matching no case leaves
     		// value null.
     		switch(type) {
         		case "text":
         			   /*TerminalInfoRegisterInputType 에서 TEXT, TEXTAREA 는 레이아웃만 다르고 같은 방식으로 처리한다*/
        		case "textarea":
         			 /*inflate input box begin*/
             		value = View.inflate(this, "textarea".equals(type) ? R.layout.terminalinforegistertextareaitem : R.layout.terminalinforegisterinputboxitem, null);

             		// The title and marker lookups are null-checked, but the input box below is
             		// not, so both text layouts must contain register_input_box.
             		TextView title_input = value.findViewById(R.id.register_input_title);
             		if (title_input != null) {
             			title_input.setText(name);             			             			
             		}
             		
             		ImageView requiredInfo = value.findViewById(R.id.register_title_imageview);
             		if (requiredInfo !=null && required.equals("on")) {
             		    requiredInfo.setVisibility(View.VISIBLE);
             		}             		
             	
                	EditText inputBox = value.findViewById(R.id.register_input_box);
                	
                	// Typed length is capped at inputCount characters, so 20 stops input at the
                	// twentieth; setFilters replaces any filters the layout declared.
                	inputBox.setFilters(new InputFilter[] {new InputFilter.LengthFilter(inputCount)});
             		/*inflate input box end*/
           
         		break;

         		case "select":
                  	/*inflate spinner begin*/
            		value = View.inflate(this, R.layout.terminalinforegisterspinneritem, null);
                 		
            		List<String> spinnerList = null; 
                 	String[] elements = null;
                	Spinner spinner = value.findViewById(R.id.register_input_spinner);
                 	                 	

                 	// Options are the value split on ";", so "A;B" gives two options in that
                 	// order, and because String.split drops trailing empty strings "A;B;" also
                 	// gives two.
                 	elements = currentTri.getValue().split(";");                	
             	 	// Arrays.asList returns a fixed-size list backed by the array; the adapter is
             	 	// never added to or removed from here, so that limit is not hit.
             	 	spinnerList = Arrays.asList(elements);                		
                	
             	 	TextView title_spinner = value.findViewById(R.id.register_input_title);
             		if (title_spinner != null) {
             			title_spinner.setText(name);             			             			
             		}
             		
             		ImageView requiredInfo1 = value.findViewById(R.id.register_title_imageview);
             		if (requiredInfo1 !=null && required.equals("on")) {
             		    requiredInfo1.setVisibility(View.VISIBLE);
             		}             		
             	 	             	 	
             	 	 
             	 	ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(this, R.layout.terminalinforegisterspinneritem_layout, spinnerList);
             	 	// The same row layout serves the closed spinner and its dropdown rows.
             	 	spinnerAdapter.setDropDownViewResource(R.layout.terminalinforegisterspinneritem_layout);
             	 	    	                 		             	 	
             		spinner.setAdapter(spinnerAdapter);
              		spinner.setOnItemSelectedListener(new SpinnerSelectionListener(1, this));
             	/*inflate spinner end*/         			
         		break;

         		case "radio": {
        		
        		String[] childValue;  
        		value = View.inflate(this, R.layout.terminalinforegisterradiobuttonitem, null);
        		
               	TextView title = value.findViewById(R.id.register_input_title); 
                if(title != null) {
                	title.setText(name);              	 		    		
                }	
                ImageView requiredInfo2 = value.findViewById(R.id.register_title_imageview);                
          		if ( requiredInfo2 !=null && required.equals("on")) {          			
          			requiredInfo2.setVisibility(View.VISIBLE);	
          		}
          		
           		// Each row of up to three radio buttons is added to this group as a nested child.
           		SdpRadioGroup cont = value.findViewById(R.id.terminalinfo_radio_container);
               
        		String values = currentTri.getValue(); 
        		    		
        		childValue = values.split(";");

        		// Only the item's very first option is checked by default, because the flag is
        		// cleared during the j = 0 pass.
        		boolean selected = true;
        			// Each pass builds one row from up to three consecutive options: "A;B;C;D;E"
        			// gives j = 0 (A, B, C) and j = 3 (D, E), and the unused third button keeps
        			// its layout visibility.
        			for(int j = 0; j < childValue.length; j = j + 3) {
        				View child = View.inflate(this, R.layout.terminalinforegisterradiogroupcheckboxitem, null);
        	            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(    		            		
        	            		ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);   
        	           
        	          // 3개 단위로 세로 라인씩 구성하기
                	   RadioButton first = child.findViewById(R.id.cont_radio_button1); 
                	   RadioButton second = child.findViewById(R.id.cont_radio_button2);
                       RadioButton third = child.findViewById(R.id.cont_radio_button3);

                		first.setVisibility(View.VISIBLE);
                	   	first.setText(childValue[j]);              
                	   	// A button's id is its option index within this item, so option D above
                	   	// gets id 3.
                	   	first.setId(j);

                	   	/*첫번째 라디로 버튼 default로 체크로 처리 */
                	    if (selected) {
                	    	first.setChecked(true);
                	    	selected = false;
                        }

                	   	// These bounds checks keep the last row from reading past the array when
                	   	// the option count is not a multiple of three.
                	   	if(j + 1 < childValue.length) {                	   	
                	   		second.setVisibility(View.VISIBLE);                	   	
                	   		second.setText(childValue[j + 1]);
                	   		second.setId(j + 1);                	   	
                		}
                	   	
                	   	if(j + 2 < childValue.length) {
                	   		third.setVisibility(View.VISIBLE);
                	   		third.setText(childValue[j + 2]);
                	   		third.setId(j + 2);
                		}
                	   	cont.addView(child, lp);    		        	           
        			}

        		// 항목이 6개를 초과하면 더보기 스위치를 보이고 나머지 줄은 숨기기
        		CheckBox switchView = value.findViewById(R.id.showMoreSwitch);        		        		
        		// More than six options means a third row exists: with seven options, the rows
        		// holding A to F stay visible and the row holding G is hidden until toggled.
        		if(childValue.length > 6) {
        			 switchView.setVisibility(View.VISIBLE);     	             	             	   
        	   	     setChildrenVisibility(cont, false);                	   	            					
        			}
        		else {
        			switchView.setVisibility(View.GONE);
        		}

        		// 제목 영역과 더보기 스위치 클릭 리스너
        		LinearLayout titleLayout = value.findViewById(R.id.registerinfo_container);
                    		
        		// The title area and the switch get CheckBoxToggleListener with the same container
        		// and switch, differing only in the last argument, 0 or 1.
        		titleLayout.setOnClickListener(new CheckBoxToggleListener(this, cont, switchView, 0));
            		
        		switchView.setOnClickListener(new CheckBoxToggleListener(this, cont, switchView, 1));                    
        		} 
         		break;
         		
         		case "checkbox": {
           	    		
           		String[] childValue;          		
           		value = View.inflate(this, R.layout.terminalinforegistercheckboxitem, null);
                
           		TextView title = value.findViewById(R.id.register_input_title); 
                if(title != null) {
                	title.setText(name);              	 		    		
                }
                ImageView requiredInfo3 = value.findViewById(R.id.register_title_imageview);                
                if ( requiredInfo3 !=null && required.equals("on")) {          			
          			requiredInfo3.setVisibility(View.VISIBLE);	
          		}

           		// This local shadows the activity's container field inside this case: options go
           		// here, while the item itself is still added to this.container after the switch.
           		LinearLayout container = value.findViewById(R.id.terminalinfo_checkbox_container);
               
           		String values = currentTri.getValue();  	        		
           		    		
           		childValue = values.split(";");

           			for(int j = 0; j < childValue.length; j = j + 3) {
           				View child = View.inflate(this, R.layout.terminalinforegistercheckboxgroupitem, null);
           	            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(    		            		
           	            		ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);   
           	           
           	             // 3개 단위로 세로 라인씩 구성하기
                  	   CheckBox first = child.findViewById(R.id.cont_check_box1); 
                  	   CheckBox second = child.findViewById(R.id.cont_check_box2);
                         CheckBox third = child.findViewById(R.id.cont_check_box3);

                    		first.setVisibility(View.VISIBLE);
                  	   	first.setText(childValue[j]);              
                  	   	first.setId(j);
                  	   	// Each check box gets its own CheckBoxFocusListener, and the second
                  	   	// argument runs 1, 2, 0 across the first, second and third columns.
                  	   	first.setOnFocusChangeListener(new CheckBoxFocusListener(first, 1));  

                  	   	if(j + 1 < childValue.length) {                	   	
                  	   		second.setVisibility(View.VISIBLE);                	   	
                  	   		second.setText(childValue[j + 1]);
                  	   		second.setId(j + 1);     
                  	   		second.setOnFocusChangeListener(new CheckBoxFocusListener(second, 2));        	   		
                  		}
                  	   	
                  	   	if(j + 2 < childValue.length) {
                  	   		third.setVisibility(View.VISIBLE);
                  	   		third.setText(childValue[j + 2]);
                  	   		third.setId(j + 2); 
                  	   		third.setOnFocusChangeListener(new CheckBoxFocusListener(third, 0));        	   		
                  		}
                  	   	container.addView(child, lp);    		        	           
           			}

           		// 항목이 6개를 초과하면 더보기 스위치를 보이고 나머지 줄은 숨기기
           		CheckBox switchView = value.findViewById(R.id.showMoreSwitch);        		        		
           		// The same show-more rule applies as for radio items: above six options, children
           		// from index 2 on are hidden.
           		if(childValue.length > 6) {
           			 switchView.setVisibility(View.VISIBLE);     	             	             	   
           	   	     setChildrenVisibility(container, false);                	   	            					
           			}
           		else {
           			switchView.setVisibility(View.GONE);
           		}

           		// 제목 영역과 더보기 스위치 클릭 리스너
           		LinearLayout titleLayout = value.findViewById(R.id.registerinfo_container);
                       		
           		titleLayout.setOnClickListener(new CheckBoxToggleListener(this, container, switchView, 0));
               		
           		switchView.setOnClickListener(new CheckBoxToggleListener(this, container, switchView, 1));                    
           		} 
            		break;

         		default:
         			break;
     		}
     		/*알 수 없는 타입이면 이후 항목 표시를 중단한다*/
     		if (value == null) {
     			// Entries already added stay on screen, but no entry after the unrecognized one is
     			// shown.
     			break;
     		}
     		// The entry name becomes the item's tag, so an item can be matched back to its entry
     		// by name.
     		value.setTag(name);
     		this.container.addView(value);
     		// One extra view follows every item, which keeps the item and extra-view alternation
     		// in the container.
     		View line = View.inflate(this, R.layout.terminalinforegisterryouwant, null);
     		this.container.addView(line);
     		currentTri = null;
     	}
     	/*TERMINALINFOREGISTERACTIVITY 화면에 표시할 정보 end*/    	     	
     	
        h().a(this, new BackPressCallback(this));        		
	}

	/***********************************************
	 * 선택된 값(checked된것중)들을 ";" 로 이어 별도로 저장
	 **************************************************/
    public final void collectCheckedValues(ViewGroup container) {
        // The walk is depth-first, recursing into nested ViewGroups so check boxes inside row
        // layouts are found, and texts are appended in child order, so checked A and C give "A;C".
        // RadioButton does not extend CheckBox, so radio options are never collected, while any
        // checked CheckBox in the tree counts. selectedValues is not reset here, so a second call
        // appends to the earlier result.
        int childCount = container.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = container.getChildAt(i);
            if (child instanceof ViewGroup) {
            	collectCheckedValues((ViewGroup) child);
            } else if (child instanceof CheckBox) {
                CheckBox checkBox = (CheckBox) child;
                if (checkBox.isChecked()) {
                	// Null marks the first value, so no leading ";" is written.
                	selectedValues = selectedValues == null
                            ? checkBox.getText().toString()
                            : selectedValues + ";" + checkBox.getText().toString();
                }
            }
        }
    }
}
