/*
 * Copies or moves the paths of selected media items into a destination folder on an AsyncTask, and
 * reports progress to a CopyListener. doInBackground runs copyAll, which turns the items into
 * paths and hands them to a Copier. moveFiles in the Copier checks folder access, measures the
 * total size and copies each entry recursively, and for a cut it deletes each source through a
 * FileDeleter. writeStream reports progress after each file, and onPostExecute sends one final
 * report with finished set, plus an alert when the result is negative.
 */
package app.fileops;

import android.app.Activity;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.evnolor.utils.DialogUtils;

import model.MediaItem;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class FileMover
{
	private final Activity activity;
	/**
	 * volatile so that the background thread sees a listener set from the caller's thread.
	 */
	private volatile CopyListener listener;
	private final FolderUtils folders;


	public FileMover(Activity activity, String destination, ArrayList items, boolean isCut)
	{
		this.activity = activity;
		folders = new FolderUtils();
		// The task starts inside the constructor; progress reported before setListener is dropped,
		// and the final report from onPostExecute reaches a listener set just after.
		new MoveTask(items, destination, isCut).execute();
	}

	/**
	 * A final report has null files and finished true; hasError is true only when copyAll returned
	 * a negative result.
	 */
	public interface CopyListener
	{
		void onCopyProgress(File currentSource, File currentDestination, int totalCount, int finishedCount, long totalBytes, long copiedBytes, boolean isCut, boolean finished, boolean hasError);
	}

	public void reportCopy(File currentSource, File currentDestination, int totalCount, int finishedCount, long totalBytes, long copiedBytes, boolean isCut, boolean finished, boolean hasError)
	{
		// Progress reports come from the background thread through writeStream, and the final one
		// from onPostExecute.
		if (listener != null)
			listener.onCopyProgress(currentSource, currentDestination, totalCount, finishedCount, totalBytes, copiedBytes, isCut, finished, hasError);
	}

	public void setListener(CopyListener listener)
	{
		this.listener = listener;
	}

	public class MoveTask extends AsyncTask<Bundle, Object, Integer>
	{
		private String destination;
		private Copier copier;
		private boolean isCut;
		ArrayList items;
		String tag;


		public MoveTask(ArrayList items, String destination, boolean isCut)
		{
			this.destination = destination;
			this.isCut = isCut;
			this.items = items;
		}

		/**
		 * Items must be MediaItem instances; returns -1 when the folder can't be used or a file
		 * failed to copy, which onCopyFinished reports as an error.
		 */
		protected Integer copyAll(Bundle... params)
		{
			// Copier works on path strings, so each MediaItem is reduced to its path.
			ArrayList selectedPaths=new ArrayList();
			for (int i = 0; i < items.size(); i++) {
				MediaItem item=(MediaItem) items.get(i);
				String path=item.getPath();
				selectedPaths.add(path);
			}
			copier = new Copier();
			copier.moveFiles(selectedPaths, destination, isCut);

			// succeeded is false when the folder check failed or any entry was added to
			// failedFiles.
			return copier.succeeded ? 0 : -1;
		}

		/**
		 * Called through onPostExecute on the main thread, where the dialog can be shown.
		 */
		public void onCopyFinished(Integer result)
		{

			System.out.println( ">>>> "+"copying...."+tag+"::::");
			if (result < 0)
				{
					DialogUtils.showMessageDialog(activity, "Alert", "Unable to use this folder to move files.", false);
					reportCopy(null, null, 0, 0, 0, 0, isCut, true, true);
				}
			else
				{
					reportCopy(null, null, 0, 0, 0, 0, isCut, true, false);

				}
		}


		@Override
		protected Integer doInBackground(Bundle[] params)
		{
			return copyAll(params);
		}


		@Override
		public void onPostExecute(Integer result)
		{
			onCopyFinished(result);
		}




		class Copier
		{
			/**
			 * totalSize is filled by measureTotal before any copy starts. copiedSize adds up bytes
			 * across all files, so progress is overall: with files of 100 KB and 300 KB, it reads
			 * 100 KB of 400 KB after the first one.
			 */
			long totalSize = 0, copiedSize = 0;
			boolean measuring = false;
			long startTime=System.nanoTime()/500000000L;
			/**
			 * Set by measureTotal to the number of top-level entries and reported as totalCount.
			 */
			private int fileCount = 0;

			boolean succeeded = true;

			ArrayList failedFiles, pendingFiles;

			public Copier()
				{
					this.failedFiles = new ArrayList();
					this.pendingFiles = new ArrayList();
				}


			/**
			 * A file copied into a directory is streamed, and a directory into a directory gets a
			 * matching subfolder and recursion; other pairs do nothing. Any exception adds src to
			 * failedFiles and clears succeeded, which blocks the deletion of the source for a cut.
			 */
			private void copyRecursive(File src, File dest, int finishedCount, boolean isCut)
			{

				String filename;
				try
					{
						File srcFile = new File(src.getPath());
						File destFolder = new File(dest.getPath());
						if (srcFile.isFile() && destFolder.isDirectory())
							{

								InputStream ins = null;
								OutputStream outs = null;
								File outFile = null;
								long fileSize = 0;
								//copy each item as a separate stream at per matching dest-files...
								filename = src.getPath().substring(src.getPath().lastIndexOf("/"), src.getPath().length());

								// filename keeps the leading slash, so "/sdcard/DCIM/a.jpg" into
								// "/sdcard/Out" gives "/sdcard/Out/a.jpg".
								outFile = new File(dest.getPath() + filename);
								try
									{
										fileSize = srcFile.length();
										// Failures to open a stream are only printed here. A null
										// stream then makes writeStream throw, and one of the
										// catches below marks the file as failed.
										try
											{
												ins = new FileInputStream(srcFile.getPath());
											}
										catch (FileNotFoundException e)
											{
												e.printStackTrace();
											}
										try
											{
												outs = StorageFileUtils.openOutputStream(outFile, activity, outFile.length());

											}
										catch (Exception e)
											{
												e.printStackTrace();
											}

										writeStream(ins, outs, fileSize, finishedCount, srcFile, isCut, dest);

									}

								catch (FileNotFoundException e)
									{
										Log.e("FileNotFoundException", e.getMessage());
										failedFiles.add(src);
										succeeded = false;
									}
								catch (IOException e)
									{
										Log.e("IOException", e.getMessage());
										failedFiles.add(src);
										succeeded = false;
									}
								catch (Exception e)
									{
										Log.e("Copy", "streams null");
										failedFiles.add(src);
										succeeded = false;
									}

							}
						else if (srcFile.isDirectory() && destFolder.isDirectory())
							{
								// If list fails, files stays null and files.length throws, so the
								// outer catch marks the whole directory as failed.
								String files[] = null;

								try
									{
										files = srcFile.list();
									}
								catch (Exception e)
									{
										e.printStackTrace();
									}

								// For example "/sdcard/Pics" copied into "/sdcard/Out" becomes
								// "/sdcard/Out/Pics"; an existing folder with that name is reused
								// rather than recreated.
								String destination=dest.getPath() + src.getPath().substring(src.getPath().lastIndexOf("/"), src.getPath().length());
								int childCount = files.length;
								destFolder=new File(destination);
								if(!destFolder.exists()) {
									StorageFileUtils.createFolder(destFolder, activity);
								}
								for (int i = 0; i < childCount; i++)
									{
										File toMove = new File(src.getPath() + "/" + files[i]);
										// finishedCount is passed unchanged, so every file under
										// one top-level entry reports the same index.
										copyRecursive(toMove, destFolder, finishedCount, isCut);
									}

							}
					}
				catch (Exception e)
					{
						Log.e("Copy", "streams null");
						failedFiles.add(src);
						succeeded = false;
					}



			}



			/**
			 * Copies in 60 KB chunks (61440 bytes) and adds each chunk to copiedSize. It reports
			 * once per file after the copy ends, then asks the media scanner to index the new
			 * file.
			 */
			void writeStream(InputStream ins, OutputStream outs, long fileSize, int finishedCount, File srcFile, boolean isCut, File dest) throws IOException
			{
				BufferedInputStream bufferin = new BufferedInputStream(ins);
				BufferedOutputStream bufferout = new BufferedOutputStream(outs);
				int length = 60 * 1024;
				byte buffer[] = new byte[length];
				int bytesRead = 0;

				try
					{
						while ((bytesRead = bufferin.read(buffer))
																										> 0)
							{
								bufferout.write(buffer, 0, bytesRead);
								copiedSize += bytesRead;
								long endTime=System.nanoTime()/500000000L;
								System.out.println(">>>>> "+"copy time is:::"+endTime+":::"+startTime);
							}
					}
				finally
					{
						// The streams are closed whether or not the copy completed.
						bufferin.close();
						bufferout.close();
						ins.close();
						outs.close();
					}

				// The reported destination is the folder, not the new file.
				reportCopy(srcFile, dest, fileCount, finishedCount, totalSize, copiedSize, isCut, false, false);
				// Builds the same path as outFile in copyRecursive; the scan callback does
				// nothing.
				String outPath=dest + "/" + srcFile.getName();
				String[] paths={outPath};

				MediaScannerConnection.scanFile(activity, paths, null,new MediaScannerConnection.OnScanCompletedListener(){
					@Override
				public void onScanCompleted(String path, Uri uri) {

				}
			});
			}


			public void moveFiles(ArrayList srcFiles, String dstDir, boolean isCut)
			{

				System.out.println(">>> moving files 22");
				// Nothing is copied unless the folder check returns exactly 1; otherwise the move fails.
				int destAccess = folders.checkFolderAccess(dstDir, activity);
				// succeeded is set here first, so later failures can only clear it.
				succeeded = destAccess == 1;
				if (destAccess == 1)
					{
						System.out.println(">>> moving files 11");
						//measure total to be copied
						measureTotal(srcFiles);
						//start copying

						for (int i = 0; i < srcFiles.size(); i++)
							{


								File srcFile = new File((String) srcFiles.get(i));
								// A file already in the target folder would be its own copy: it is
								// neither truncated nor deleted.
								if (new File(dstDir, srcFile.getName()).equals(srcFile))
									continue;
								try
									{

										int failedBefore = failedFiles.size();
										copyRecursive(srcFile, new File(dstDir), i, isCut);
										// The source is deleted right after its copy, and only when
										// nothing inside it failed to copy.
										if (isCut && failedFiles.size() == failedBefore)
											{
												ArrayList sourcePaths=new ArrayList();
												sourcePaths.add(srcFiles.get(i));
												// The FileDeleter has no listener, so deleting the
												// source sends no delete reports, but it still
												// removes the source's index rows. Example: cutting
												// "/a/b.jpg" into "/c" runs deleteAll on
												// ["/a/b.jpg"] once its copy succeeds.
												FileDeleter deleter=new FileDeleter(null);
												deleter.deleteAll(sourcePaths);
											}
									}
								catch (Exception e)
									{
										e.printStackTrace();
										Log.e("Copy", "Got exception checkout");
										failedFiles.add(srcFile);
										succeeded = false;
										// The loop stops, so later entries are neither copied nor
										// deleted.
										break;
									}

							}
					}
			}




			/**
			 * Adds file lengths, and folder sizes from FolderUtils.getFolderSize, across the
			 * top-level entries, then returns totalSize.
			 */
			long measureTotal(final ArrayList srcFiles)
			{
				measuring = true;
				// runs synchronously on the calling thread
				new Thread(new Runnable()
						{
							@Override
							public void run()
							{
								long total=0, i=0, fileSize=0;
								File tmp;
								try
									{
										while (i < srcFiles.size())
											{
												tmp = new File((String) srcFiles.get((int) i));
												fileSize = tmp.isDirectory() ? FolderUtils.getFolderSize(tmp) : tmp.length();
												total += fileSize;
												i++;
											}
									}
								catch (Exception e)
									{
									}

								// If an entry throws, the sum stops there and covers only the
								// entries before it.
								totalSize = total;
								fileCount = srcFiles.size();
								measuring = false;
							}

						}).run();
				return totalSize;
			}


		}

	}
}
