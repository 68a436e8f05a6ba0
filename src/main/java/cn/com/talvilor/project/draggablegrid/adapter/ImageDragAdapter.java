/*
 * Backs a draggable image grid: it holds a list of ImgInfo, builds one grid cell per entry showing
 * a thumbnail loaded from disk, and reorders or removes entries in place. Drag code calls exchange
 * to move an item and showDropItem to decide whether the moved cell stays hidden, and getView
 * reads both on the next redraw. The delete button on each cell calls deleteItem, which reports
 * the removed entry and whether any remain through the NotifyAlbum listener. That listener must
 * therefore be set before a delete can happen. The list passed in is stored as a reference, so
 * callers see every change made here.
 */
package cn.com.talvilor.project.draggablegrid.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.com.talvilor.lib.view.R;
import cn.com.talvilor.project.draggablegrid.constants.Constants;
import cn.com.talvilor.project.draggablegrid.model.ImgInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class ImageDragAdapter extends BaseAdapter
{
    /**
     * 是否显示拖动中的ITEM
     */
    private boolean                  ShowItem     = false;
    /** 是否允许点击item上面的删除按钮 */
    private boolean                  isDeleteMode = false;
    /**
     * Overwritten in getView with each item's own selection state, so a value from setShowCheckBox
     * does not survive a redraw.
     */
    private boolean                  isShowCheckBox = false;
    /**
     * Taken from the parent view on each getView call and used to load the stub image.
     */
    private Context                  mContext;
    private NotifyAlbum              mAlbumInterface;
    /**
     * Set by exchange; together with holdPosition and ShowItem it makes getView hide the cell at
     * the drop position.
     */
    private boolean                  isChanged    = false;
    private ArrayList<ImgInfo>       mList;
    /**
     * Index the dragged item was moved to by the last exchange call.
     */
    private int                      holdPosition;
    
    
    public ImageDragAdapter(ArrayList<ImgInfo> ImageList)
    {
        this.mList = ImageList;
    }
    
    public void setNotifyAlbumListener(NotifyAlbum mAlbumInterfaceMe)
    {
        mAlbumInterface = mAlbumInterfaceMe;
    }
    
    public void setImageList(ArrayList<ImgInfo> ImageList)
    {
        this.mList = ImageList;
    }
    
    public ArrayList<ImgInfo> getImageList()
    {
        return mList;
    }
    
    /**
     * Deletion callback: isNotify is false when the list has become empty, and img is the removed
     * entry.
     */
    public interface NotifyAlbum
    {
        void dealWithData(boolean isNotify,ImgInfo img);
    }
    
    public void setShowCheckBox(boolean b)
    {
    	isShowCheckBox = b;
    }
    
    public boolean isDeleteMode()
    {
        return isDeleteMode;
    }

    public void setDeleteMode(boolean isDeleteMode)
    {
        this.isDeleteMode = isDeleteMode;
    }

    @Override
    public int getCount()
    {
        return mList.size();
    }
    
    @Override
    public Object getItem(int position)
    {
        return mList.get(position);
    }
    
    public void deleteItem(int position)
    {
        // Throws for a position outside the list; remove(item) then drops the first entry equal to
        // this item.
        ImgInfo item = mList.get(position);
        if (item != null)
        {
            mList.remove(item);
            notifyDataSetChanged();
            boolean isNotify = (mList.size() != 0);
            // Fails if no listener was set through setNotifyAlbumListener.
            mAlbumInterface.dealWithData(isNotify,item);
        }
    }
    
    /**
     * 
     * @param oldPos 移动的pos
     * @param newPos 元素移到的pos
     */
    public void exchange(int oldPos, int newPos)
    {
        holdPosition = newPos;
        Object dragItem = getItem(oldPos);
        // The insert happens first and shifts indexes, so the removal index differs by direction.
        // With [A,B,C,D], exchange(0,2) adds A at 3, giving [A,B,C,A,D], then removes index 0,
        // giving [B,C,A,D]. exchange(3,1) adds D at 1, giving [A,D,B,C,D], then removes index 4.
        // Equal positions leave the list unchanged.
        if (oldPos < newPos)
        {
            mList.add(newPos + 1, (ImgInfo) dragItem);
            mList.remove(oldPos);
        }
        else
        {
            mList.add(newPos, (ImgInfo) dragItem);
            mList.remove(oldPos + 1);
        }
        isChanged = true;
        notifyDataSetChanged();
    }
    
    public void showDropItem(boolean showItem)
    {
        ShowItem = showItem;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        mContext = parent.getContext();
        // 对convertView进行回收
        if (convertView != null)
        {
            // A recycled cell only has its drawables detached and its state cleared here; it is
            // not reused.
            ImageView picture = convertView.findViewById(R.id.mypic_inAlbum);
            if (picture != null && picture.getDrawable() != null)
            {
                picture.destroyDrawingCache();
                picture.getDrawable().setCallback(null);
                picture.setImageBitmap(null);
            }
            ImageView selectPic = convertView.findViewById(R.id.selectPic);
            if (selectPic != null && selectPic.getDrawable() != null)
            {
                selectPic.getDrawable().setCallback(null);
                selectPic.setImageBitmap(null);
            }
            ImageView deletePic = convertView.findViewById(R.id.deletePic);
            if (deletePic != null && deletePic.getDrawable() != null)
            {
                deletePic.getDrawable().setCallback(null);
                deletePic.setImageBitmap(null);
            }
            convertView.setWillNotDraw(true);
            convertView.cancelLongPress();
            convertView.clearAnimation();
            convertView.clearFocus();
            convertView.destroyDrawingCache();
        }
        // A fresh cell is inflated on every call, so convertView is never the view returned.
        View gridView = LayoutInflater.from(parent.getContext()).inflate(R.layout.album_grid_list, null);
        ImageView iv_select = gridView.findViewById(R.id.selectPic);
        ImageView iv_delete = gridView.findViewById(R.id.deletePic);
        ImageView picture = gridView.findViewById(R.id.mypic_inAlbum);
        if (picture.getDrawable() != null)
        {
            picture.getDrawable().setCallback(null);
            picture.setImageDrawable(null);
        }
        
        ImgInfo item = mList.get(position);
        // The thumbnail is read from the thumbnail subfolder of the item's folder. If the file is
        // missing or cannot be decoded, the stub image is shown instead.
        Bitmap myBitmap = getBitmapThumbnailByPath(item.getFolderName() + File.separator + Constants.THUMBNAIL_PATH + File.separator + item.getImgName());
        picture.setImageBitmap(myBitmap == null ? BitmapFactory.decodeResource(mContext.getResources(), R.drawable.stub_image) : myBitmap);

        // The listener keeps this position as it is now, so a tap deletes whatever item sits at
        // that index.
        iv_delete.setOnClickListener(new ItemClickListener(position));
        if (isDeleteMode())
        {
            iv_delete.setVisibility(View.VISIBLE);
        }
        else
        {
            iv_delete.setVisibility(View.GONE);
            iv_delete.clearAnimation();
        }
        
        isShowCheckBox = item.isSelected();
        if (isShowCheckBox) {
			iv_select.setVisibility(View.VISIBLE);
		} else {
			iv_select.setVisibility(View.GONE);
		}
        iv_select.setTag(position);
        // After a drag, the cell at the drop position stays invisible for as long as ShowItem is
        // false.
        if (isChanged && (position == holdPosition) && !ShowItem)
        {
            gridView.setVisibility(View.INVISIBLE);
        }

        return gridView;
    }
    
    private class ItemClickListener implements View.OnClickListener
    {
        private int pos;
        
        public ItemClickListener(int position)
        {
            pos = position;
        }
        
        @Override
        public void onClick(View v)
        {
            deleteItem(pos);
        }
    }
    
    @Override
    public long getItemId(int position)
    {
        // Ids are positions, so they change when items move.
        return position;
    }
    
    /**
     * 获取本地缩略图
     */
    private Bitmap getBitmapThumbnailByPath(String path)
    {
        // Returns null when the file cannot be opened or its bytes cannot be decoded as an image.
        // Errors are swallowed, and the stream is closed in either case.
        Bitmap bitmap = null;
        InputStream inputStream = null;
        try
        {
            inputStream = new FileInputStream(path);
            bitmap = BitmapFactory.decodeStream(inputStream);
        }
        catch (IOException e)
        {
        }
        finally
        {
            if (inputStream != null)
            {
                try
                {
                    inputStream.close();
                }
                catch (IOException e)
                {
                }
            }
        }
        return bitmap;
    }
}
