package app.fileops;

import android.os.AsyncTask;

import java.io.File;
import java.util.ArrayList;

public class DeleteManager
{
	public interface DeleteListener
	{
		void onFileDeleted(File item, int totalCount, int deletedCount, boolean isCancelled);

	}

	private DeleteListener listener;

	public DeleteManager(ArrayList selectedItems)
	{
		// The task starts inside the constructor; setListener must run before the background work
		// builds its FileDeleter, which captures the listener at that moment.
		new DeleteTask().execute(selectedItems);
	}

	public void setListener(DeleteListener listener)
	{
		this.listener = listener;
	}

	public class DeleteTask extends AsyncTask<ArrayList, Object, Integer>
	{
		private FileDeleter deleter;


		private void  notifyDeleted(File item, int totalCount, int deletedCount, boolean isCancelled)
		{
			listener.onFileDeleted(item, totalCount, deletedCount, isCancelled);
		}


		protected Integer deleteAll(ArrayList... selectedItems)
		{
			System.out.println(">>>>> "+"deleting::::"+selectedItems[0].size());
			deleter = new FileDeleter(listener);
			deleter.deleteAll( selectedItems[0]);
			return 0;
		}



		public void onDeleteFinished(Integer result)
		{
			// Always reports isCancelled true with a null item, which is how completion is
			// signalled; a null listener throws here.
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
