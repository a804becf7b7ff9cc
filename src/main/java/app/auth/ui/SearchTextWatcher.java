/*
 * Keeps a page's field in step with typed text, or drives a search box's clear button and
 * suggestion popup, depending on kind. For kinds 0 and 1, afterTextChanged copies the whole text
 * into a string field of the target fragment, and onTextChanged does nothing. Any other kind (the
 * SdpSearchView constructor sets 2) treats target as an SdpSearchView whose searchListener is a
 * ResourceListFragment.
 */
package app.auth.ui;

import com.elnerel.etrust.R;

import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.elnerel.etrust.R;
import com.elnerel.etrust.ui.sdpcustom.SdpSearchView;
import app.compat.ColorCompat;

/**
 * 输入监听：kind 为 0、1 时把输入写入对应页面的字段，其余情况处理搜索栏
 */
public final class SearchTextWatcher implements TextWatcher
{

	public final Object target;

	/**
	 * Not final, unlike target; the casts in both methods rely on kind matching the type of
	 * target.
	 */
	public int kind;

	public SearchTextWatcher(int kind, Object target)
	{
		this.kind = kind;
		this.target = target;
	}

	/**
	 * @param owner
	 *            搜索栏对象
	 */

	public SearchTextWatcher(SdpSearchView owner)
	{
		// Kind 2 falls through to the default branches in both methods.
		this(2, owner);
	}

	@Override
	public final void afterTextChanged(Editable s)
	{
		switch (kind)
		{
		case 0:
			((AuthSettingsFragment) target).userInput = s.toString();
			break;
		case 1:
			((VerifyLoginFragment) target).passwordValue = s.toString();
			break;
		default:
			break;
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after)
	{
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count)
	{
		switch (kind)
		{
		case 0:
		case 1:
			break;

		default:
			// Non-empty text enables the clear button, makes the suggestion list use
			// suggestionAdapter, asks the fragment for suggestions, and then shows or hides the
			// popup.
			if (!s.toString().equals(""))
			{
				SdpSearchView sdpsearchbox = (SdpSearchView) target;
				sdpsearchbox.clearButton.setImageResource(R.mipmap.search_clear);
				sdpsearchbox.clearButton.setEnabled(true);
				if (sdpsearchbox.suggestionAdapter != null)
				{
					if (sdpsearchbox.suggestionList.getAdapter() != sdpsearchbox.suggestionAdapter)
					{
						sdpsearchbox.suggestionList.setAdapter(sdpsearchbox.suggestionAdapter);
					}
				}
				if (null != sdpsearchbox.searchListener)
				{
					// 回调设置数据到弹出列表适配器
					String key = s + "";
					((ResourceListFragment) sdpsearchbox.searchListener)
							.updateSuggestions(key);
					// The popup is shown only when the input is focusable and the list's adapter
					// holds at least one item, checked after updateSuggestions has run.
					boolean flag = sdpsearchbox.searchInput.isFocusable()
							&& sdpsearchbox.suggestionList.getAdapter().getCount() != 0;
					if (flag)
					{
						// The popup is built once and reused; it wraps its content's width and
						// takes the search_list_height dimension as its height, and the background
						// set with outside touch lets a tap outside close it.
						if (null == sdpsearchbox.suggestionPopup)
						{
							sdpsearchbox.suggestionPopup = new PopupWindow(sdpsearchbox.suggestionList, LayoutParams.WRAP_CONTENT,
									(int) sdpsearchbox.getResources()
											.getDimension(
													R.dimen.search_list_height));
							sdpsearchbox.suggestionPopup
									.setBackgroundDrawable(new ColorDrawable(
											ColorCompat.getColor(
													sdpsearchbox.getContext(),
													android.R.color.transparent)));
							sdpsearchbox.suggestionPopup.setOutsideTouchable(true);
						}
						sdpsearchbox.suggestionPopup.showAsDropDown(sdpsearchbox, 0, 0);
					}
					else
					{
						// 隐藏下拉列表
						sdpsearchbox.dismissPopup();
					}
				}
			}
			else
			{
				// Emptied text disables the clear button, closes the popup and has the fragment
				// clear its filter.
				SdpSearchView sdpsearchbox = (SdpSearchView) target;
				sdpsearchbox.clearButton.setImageResource(R.mipmap.search_clear_2);
				sdpsearchbox.clearButton.setEnabled(false);
				sdpsearchbox.dismissPopup();
				ResourceListFragment frag = (ResourceListFragment) sdpsearchbox.searchListener;
				frag.clearFilter();
			}
			break;

		}

	}
}
