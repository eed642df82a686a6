/*
 * Drives a sliding menu shown as a column of icon rows, with one row per icon and each row's name
 * at the same index in menuNames. Pressing an icon tilts it toward the touched edge or corner with
 * a 3D camera rotation. Moving the finger, cancelling or releasing restores the flat icon.
 * Releasing also toggles the menu through IMenu and, 500 ms later, removes leftover tagged
 * fragments and swaps content_frame to the fragment chosen by the item's name. Row height comes
 * from shared layout params that setItemHeight rebuilds.
 */
package com.lorberio.szsports.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lorberio.szsports.R;
import com.lorberio.szsports.framents.AddressBooksFragment;
import com.lorberio.szsports.framents.EquipmentDamageRepairFragment;
import com.lorberio.szsports.framents.FitnessInfoEquipmentFragment;
import com.lorberio.szsports.framents.FitnessInfoNewFragment;
import com.lorberio.szsports.framents.MemosFragment;
import com.lorberio.szsports.framents.OfficeNoticesFragment;
import com.lorberio.szsports.framents.PublicInfosFragment;
import com.lorberio.szsports.framents.PublishWebInfoNoCategoryFragment;
import com.lorberio.szsports.framents.SchedulesFragment;
import com.lorberio.szsports.framents.SettingFragment;
import com.lorberio.szsports.framents.VenueBookingFragment;
import com.lorberio.szsports.framents.WebInfosNoCategoryFragment;
import com.lorberio.szsports.interfaces.IMenu;

import java.util.List;

public class SlidingMenuAdapter extends BaseAdapter {
	
	int itemHeight = 0;
	/**
	 * Set after each navigation to the position that was tapped; -1 until the first one.
	 */
	int SelectedPosition = -1;

	int[] menuIcons = null;
	String[] menuNames = null;
	
	LayoutInflater inflater = null;
	/**
	 * Applied to every icon; it fills the parent until setItemHeight gives a fixed height.
	 */
	AbsListView.LayoutParams imageViewLayoutParams;
	
	IMenu iMenu;
	
	Context context; 

	public SlidingMenuAdapter(Context context,int[] menuIcons,String[] menuNames,IMenu iMenu){
		this.iMenu = iMenu;
		this.context = context;
		this.menuIcons = menuIcons;
		this.menuNames = menuNames;
		
		this.inflater = LayoutInflater.from(context);
		this.imageViewLayoutParams = new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
	}

	@Override
	public int getCount() {
		// The count follows menuIcons, so menuNames must have at least as many entries, since
		// getItem and the navigation code index it by the same position.
		if(menuIcons == null || menuIcons.length == 0) return 0;
		return menuIcons.length;
	}

	@Override
	public Object getItem(int position) {
		if(menuNames == null || menuNames.length == 0) return null;
		return menuNames[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if(menuIcons == null || menuIcons.length == 0) return null;
		
		ViewHolder holder = null;
		
		if(convertView == null){
			holder = new ViewHolder();
			
			convertView = inflater.inflate(R.layout.item_sliding_menu,null);
			holder.ivIcon = (ImageView)convertView.findViewById(R.id.ivIcon);
			
			convertView.setTag(holder);
		}
		else{
			holder = (ViewHolder)convertView.getTag();
		}
		
		final ImageView ivIcon = holder.ivIcon;
		ivIcon.setAlpha(220);
		
		if (ivIcon != null) {			

			ivIcon.setImageResource(menuIcons[position]);
			ivIcon.setLayoutParams(imageViewLayoutParams);
			// A new listener is attached on every bind and captures this bind's position, so a
			// recycled row acts for the item it currently shows.
			ivIcon.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {

					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN: {
						// Decodes the bitmap from its resource again on each press, so the tilt
						// always starts from the flat icon.
						Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), menuIcons[position]); 
						Bitmap bb = null;
						
						Matrix matrix = new Matrix();
						Camera camera = new Camera();


						camera.save();

						float x = event.getX();
						float y = event.getY();

						// Splits the view into quarters: for a 200x200 view, left and top are 50
						// and right and bottom are 150. A touch at (20, 20) hits the top-left
						// branch and gets rotateY(-15) and rotateX(15), while a touch at (100,
						// 100) matches no branch and stays flat.
						int centerX = v.getWidth() / 2;
						int centerY = v.getHeight() / 2;

						int left = v.getWidth() / 4;
						int top = v.getHeight() / 4;
						int right = v.getWidth() / 4 * 3;
						int bottom = v.getHeight() / 4 * 3;

						// tilt the icon towards the touched edge or corner
						if (x <= left && y <= top) {
							camera.rotateY(-15f);
							camera.rotateX(15f);
						} else if (x <= left && y >= bottom) {
							camera.rotateY(-15f);
							camera.rotateX(-15f);
						} else if (x >= right && y <= top) {
							camera.rotateY(15f);
							camera.rotateX(15f);
						} else if (x >= right && y >= bottom) {
							camera.rotateY(15f);
							camera.rotateX(-15f);
						} else if (x <= left && y >= top && y <= bottom) {
							camera.rotateY(-15f);
						} else if (x >= left && x <= right && y <= top) {
							camera.rotateX(15f);
						} else if (x >= right && y >= top && y <= bottom) {
							camera.rotateY(15f);
						} else if (x >= left && x <= right && y >= bottom) {
							camera.rotateX(-15f);
						}

						camera.getMatrix(matrix);
						// Shifting by minus the centre before the rotation and back after it makes
						// the tilt turn about the view's centre rather than its top-left corner.
						matrix.preTranslate(-centerX, -centerY);
						matrix.postTranslate(centerX, centerY);
						
						 bb = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(),bmp.getHeight(), matrix, true);
						
						ivIcon.setImageBitmap(bb);
						ivIcon.setAlpha(180);
						// Pairs with camera.save() above; the Camera is local, so this only keeps
						// the save and restore calls balanced.
						camera.restore();

						// Returning true on ACTION_DOWN claims the gesture, which is what lets the
						// later MOVE and UP events reach this listener.
						return true;
					}

					case MotionEvent.ACTION_CANCEL: {

						ivIcon.setAlpha(220);
						ivIcon.setImageResource(menuIcons[position]);
						break;
					}
					case MotionEvent.ACTION_MOVE: {

						// Any move puts back the flat icon but still consumes the event, so the
						// release is still delivered. The alpha of 180 set on press is left in
						// place here.
						ivIcon.setImageResource(menuIcons[position]);

						return true;
					}
					case MotionEvent.ACTION_OUTSIDE: {
						break;
					}
					case MotionEvent.ACTION_UP: {
						ivIcon.setImageResource(menuIcons[position]);

						// Toggles the menu at once; the fragment change waits 500 ms on a Handler
						// tied to the current thread's looper.
						iMenu.Toggle();

						Handler handler = new Handler();
						handler.postDelayed(new Runnable() {

							@Override
							public void run() {
								
								//清除栈中残留Fragment
								ClearFragments();
								
								FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
								FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

								// Chooses the fragment by exact string match on the item's name. A
								// name that matches no branch commits nothing, but the cleanup
								// above has already run and the selection below still updates.
								String menuName = menuNames[position];
								
								fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
								if (menuName.equals("新闻信息")) {
									fragmentTransaction.replace(R.id.content_frame, new WebInfosNoCategoryFragment()).commit();
								} else if (menuName.equals("器材报修")) {
									fragmentTransaction.replace(R.id.content_frame,new EquipmentDamageRepairFragment()).commit();
								} else if (menuName.equals("健身指导")) {
									fragmentTransaction.replace(R.id.content_frame,
											new FitnessInfoNewFragment()).commit();
								} else if (menuName.equals("健身器材")) {
									fragmentTransaction.replace(R.id.content_frame,
											new FitnessInfoEquipmentFragment()).commit();
								} else if (menuName.equals("场馆预订")) {
									fragmentTransaction.replace(R.id.content_frame,
											new VenueBookingFragment()).commit();
								} else if (menuName.equals("信息发布")) {
									fragmentTransaction.replace(R.id.content_frame,
											new PublishWebInfoNoCategoryFragment()).commit();
								} else if (menuName.equals("便笺管理")) {
									fragmentTransaction.replace(R.id.content_frame, new MemosFragment()).commit();
								} else if (menuName.equals("日程管理")) {
									fragmentTransaction.replace(R.id.content_frame, new SchedulesFragment()).commit();
								} else if (menuName.equals("公文提醒")) {
									fragmentTransaction.replace(R.id.content_frame, new OfficeNoticesFragment()).commit();
								} else if (menuName.equals("内部通知")) {
									fragmentTransaction.replace(R.id.content_frame, new PublicInfosFragment()).commit();
								} else if (menuName.equals("通讯录")) {
									fragmentTransaction.replace(R.id.content_frame, new AddressBooksFragment()).commit();
								} else if (menuName.equals("设置")) {
									fragmentTransaction.replace(R.id.content_frame,  new SettingFragment()).commit();
								}
								
								setSelectedPosition(position);
								// Rebinds all rows so that the views reflect the new selection.
								notifyDataSetChanged();
								
							}
						}, 500);

						break;
					}
					}

					return false;
				}
			});
		}
		
		return convertView;
	}
	
	public void setSelectedPosition(int selectedPosition) {
		SelectedPosition = selectedPosition;
	}
	
	void ClearFragments(){
		FragmentManager fm = ((FragmentActivity)context).getSupportFragmentManager();
		
		List<Fragment> fList = fm.getFragments();
		
		// Does nothing when the manager holds at most one fragment. Otherwise it removes every
		// fragment whose tag is set and is not "SlidingMenu", each in its own transaction, and
		// keeps untagged fragments.
		if(fList == null || fList.size() <= 1) return;
		
		for(Fragment f : fList){
			if(f != null && f.getTag() != null && !f.getTag().equals("SlidingMenu")){
				fm.beginTransaction().remove(f).commit();
			}
		}
	}
	
	public void setItemHeight(int height) {
		// An unchanged height returns early, so the params are not rebuilt and the list is not
		// refreshed again.
		if (height == itemHeight)
			return;
		itemHeight = height;
		imageViewLayoutParams = new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, itemHeight);
		notifyDataSetChanged();
	}

	/**
	 * Neither setter refreshes the list; the new arrays appear only after the next
	 * notifyDataSetChanged.
	 */
	public void SetMenuNames(String[] menuNames) {
		this.menuNames = menuNames;
	}

	public void SetMenuIcons(int[] menuIcons) {
		this.menuIcons = menuIcons;
	}


	private final class ViewHolder{
		public ImageView ivIcon = null;
	}
}
