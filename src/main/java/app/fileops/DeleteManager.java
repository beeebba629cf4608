package app.fileops;

import android.os.AsyncTask;

import java.io.File;
import java.util.ArrayList;

public class DeleteManager
{
	public interface DeleteListener
	{
		void onFileDeleted(File item, int totalCount, int deletedCount, boolean isCompleted);

	}

	private volatile DeleteListener listener;

	public DeleteManager(ArrayList paths)
	{
		// The task starts inside the constructor; its FileDeleter reports through notifyDeleted,
		// which reads the listener when each file is deleted, so one set just after still hears.
		new DeleteTask().execute(paths);
	}

	public void setListener(DeleteListener listener)
	{
		this.listener = listener;
	}

	public class DeleteTask extends AsyncTask<ArrayList, Object, Integer>
	{
		private FileDeleter deleter;


		private void  notifyDeleted(File item, int totalCount, int deletedCount, boolean isCompleted)
		{
			if (listener != null)
				listener.onFileDeleted(item, totalCount, deletedCount, isCompleted);
		}


		protected Integer deleteAll(ArrayList... paths)
		{
			System.out.println(">>>>> "+"deleting::::"+paths[0].size());
			deleter = new FileDeleter(this::notifyDeleted);
			deleter.deleteAll( paths[0]);
			return 0;
		}



		public void onDeleteFinished(Integer result)
		{
			// Always reports isCompleted true with a null item, which is how completion is
			// signalled.
			notifyDeleted(null,0, 0, true);
		}


		@Override
		protected Integer doInBackground(ArrayList[] params)
		{
			return deleteAll(params);
		}

		@Override
		public void onPostExecute(Integer result)
		{
			onDeleteFinished(result);
		}

	}


}
