/*
 * Deletes a list of files and folders from storage and from the MediaStore index, and reports each
 * removal to a DeleteManager.DeleteListener. deleteAll walks the top-level paths and passes each
 * one to deleteRecursive, which empties a folder before deleting the folder itself. Each file goes
 * through removeFromMediaStore just before it is unlinked, so its cached thumbnail, preview and
 * index row are cleared with it. totalCount and deletedCount are fields shared by every recursive
 * call, so one instance counts one batch.
 */
package app.fileops;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;

import com.evnolor.utils.AppController;
import com.evnolor.utils.MediaFiles;
import com.evnolor.utils.MediaStoreHelper;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;

class FileDeleter
{
	private boolean cancelled;
	private DeleteManager.DeleteListener listener;
	/**
	 * totalCount is the number of top-level paths given to deleteAll, while deletedCount counts
	 * every file removed, including files inside folders, so one folder entry can push
	 * deletedCount past totalCount.
	 */
	int totalCount=0, deletedCount=0;
	boolean running=true;
	
	ArrayList queuedFiles;

	ArrayList skippedFiles;




	public FileDeleter(DeleteManager.DeleteListener listener)
	{
		this.listener = listener;
		queuedFiles= new ArrayList();
		skippedFiles= new ArrayList();
	}
	
	private void notifyListener(File item, int totalCount, int deletedCount, boolean isCompleted)
	{
		System.out.println(">>>>> "+"deleting 00::::"+item);

		if (listener != null)
		listener.onFileDeleted(item, totalCount, deletedCount, isCompleted);
	}
	
	void reportRemoved(File item, int deletedCount)
	{
		notifyListener(item, this.totalCount, deletedCount, false);
	}


	
	/**
	 * Clears the cached thumbnail and preview for the path, and only prints a failure of either,
	 * then removes the index row. From Android R on, the row is found by its media id and deleted
	 * from the video collection when the path is a video file, otherwise from the images
	 * collection.
	 */
	public void removeFromMediaStore(File file)
	{
		int deletedRows;
		Uri baseUri;
		Context context = AppController.getInstance().getApplicationContext();

		ContentResolver resolver = context.getContentResolver();
		try
			{
				AppController.clearCachedThumbnail(file.getPath());
			}
		catch (JSONException e)
			{
				e.printStackTrace();
			}
		try
			{
				AppController.clearCachedPreview(file.getPath());
			}
		catch (JSONException e)
			{
				e.printStackTrace();
			}
				
		String path;
		try
			{
				path = file.getCanonicalPath();
			}
		catch (Exception e) //IOException
			{
				path = file.getAbsolutePath();
				e.printStackTrace();
			}
		if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.R) {
			long mediaID=MediaFiles.getMediaIdByPath(path, context);
			Uri contentUri;
			boolean isVideo = MediaStoreHelper.isVideoFile(path);
			if(isVideo){
				contentUri = MediaStore.Video.Media.getContentUri("external");
				Uri uri = ContentUris.withAppendedId(contentUri, mediaID);
				deletedRows = resolver.delete(uri, null);
			}else{
				contentUri = MediaStore.Images.Media.getContentUri("external");
				Uri uri = ContentUris.withAppendedId(contentUri, mediaID);
				deletedRows = resolver.delete(uri, null);
			}
			System.out.println(">>>> "+"deletedRows::::"+deletedRows);
		}
		else{
			baseUri = MediaStore.Files.getContentUri("external");
			// Below Android R the row is matched on the DATA column, first with the canonical
			// path. If nothing matched and the absolute path differs, for example a path through a
			// symbolic link, the match is tried again with the absolute path.
			deletedRows = resolver.delete(baseUri, MediaStore.Files.FileColumns.DATA + "=?", new String[]{path});
			if (deletedRows==0)
			{
				//try deleting with the getAbsolutePath() 
				String absolutePath = file.getAbsolutePath();
				if (!absolutePath.equals(path))
					deletedRows = resolver.delete(baseUri, MediaStore.Files.FileColumns.DATA + "=?", new String[]{	absolutePath});
			}
		}
	}


	
	public void deleteRecursive(File item)
	{
		boolean isDeleted;
		System.out.println(">>>> deleting 11 ::" +item.isFile());
				
		// A plain file leaves the index before it is unlinked, and it is counted and reported even
		// when delete returns false.
		if (item.exists() && item.isFile())
			{
				System.out.println(">>>> deleting 22 ::" +item.isFile());

				removeFromMediaStore(item);
				isDeleted = item.delete();
				System.out.println(">>>> "+"isDeleted::::"+isDeleted);

				deletedCount++;
				reportRemoved(item, deletedCount);
			}
			
		else if (item.exists() && item.isDirectory())
			{
				//list its files, if none, delete
				String childNames[] = item.list();

				// An empty folder is deleted without a report, and the existence check at the end
				// then finds it gone.
				if (childNames != null && childNames.length == 0)
					{
						item.delete();//a folder
					}
				else if (childNames != null && childNames.length > 0)
					{
						//there are sub-items, list and recurse
						
						//for each sub-item, 
						for (int x = 0; x < childNames.length; x++)
							{
								File child = new File(item.getAbsolutePath() + "/" + childNames[x]);

								// Subfolders are handled by recursion and child files inline, so
								// the folder is emptied before its own delete below.
								if (child.isDirectory())
									deleteRecursive(child);

								else if (child.isFile())
									{
										deletedCount++;
										removeFromMediaStore(child);
										child.delete();

										reportRemoved(child, deletedCount);
									}
							}
					}

				if (item.exists() && item.delete())
					{
						// A deleted folder is reported with the current count; it does not add to
						// deletedCount.
						reportRemoved(item, deletedCount);
					}
			}
	}

	
	public void deleteAll(ArrayList paths)
	{
		totalCount = paths.size();

		for (int i = 0; i < paths.size(); i++)
			{
				if (cancelled)
					{
						notifyListener(null,totalCount, deletedCount, true);
						break;
					}
				else
					{
						File item = new File((String) paths.get(i));
						try
							{
								deleteRecursive(item);
							}

						catch (Exception e)
							{
								e.printStackTrace();
								Log.e("Delete", "Got exception checkout :- " + e.getMessage());
								// The failed entry is skipped; the rest of the list is still
								// deleted.
							}
					}
			}

	}

}
