/*
 * Checks the failure path shared by AsynIniListView and AsynIniGridView. When the JSON load cannot
 * connect, each closes its dialog, puts a NotificationAdapter on its view and calls the caller's
 * restart once. Both run in one test against the same dead URL, and a single callback counts
 * restarts across them.
 */
package com.drasalin.http;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.GridView;
import android.widget.ListView;

import com.drasalin.adapter.NotificationAdapter;
import com.syvero.testing.AppTestRunner;
import com.syvero.testing.Stub;

import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class AsynIniViewTest {

	@Test
	public void aFailedLoadClosesTheDialogShowsTheNoticeAndTellsTheCaller() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		int port;
		// Binds a server socket to get a free port and then closes it, so nothing listens on that
		// port when the load connects.
		try (ServerSocket closed = new ServerSocket(0)) {
			port = closed.getLocalPort();
		}
		String url = "http://127.0.0.1:" + port + "/items";
		// The counter is held in an array so the anonymous callback can change it. It should be 1
		// after the list and 2 after the grid.
		final int[] restarts = new int[1];
		AsynJsonLoader.JsonCallback caller = new AsynJsonLoader.JsonCallback() {
			public void parseJson(String jsonStr) {
			}

			public void restart() {
				restarts[0]++;
			}
		};

		ListView list = new ListView(activity);
		Dialog listDialog = new Dialog(activity);
		listDialog.show();
		AsynIniListView asynIniListView = new AsynIniListView(null, list, activity);
		asynIniListView.setDialog(listDialog);
		asynIniListView.iniAdapterView(url, null, caller);
		// Returns once restart has been called a first time, which means the list's failure
		// handling has run.
		Stub.waitFor(() -> restarts[0] == 1);
		assertFalse(listDialog.isShowing());
		// The failed load still leaves an adapter on the list, and it is a NotificationAdapter.
		assertTrue(list.getAdapter() instanceof NotificationAdapter);

		GridView grid = new GridView(activity);
		Dialog gridDialog = new Dialog(activity);
		gridDialog.show();
		AsynIniGridView asynIniGridView = new AsynIniGridView(null, grid, activity);
		asynIniGridView.setDialog(gridDialog);
		asynIniGridView.iniAdapterView(url, null, caller);
		// The grid's restart is the second call on the shared counter.
		Stub.waitFor(() -> restarts[0] == 2);
		assertFalse(gridDialog.isShowing());
		assertTrue(grid.getAdapter() instanceof NotificationAdapter);
	}
}
