/*
 * Keeps a non-blocking TCP socket to the server, driven by a comms thread that open() starts and
 * close() stops and joins. Any thread can call send(), which queues a packet in mToBeSent and
 * wakes the selector; the comms thread then writes the queued packets in order. Incoming bytes
 * pass through PacketFramer, and each framed packet and the final close notice are posted to every
 * registered listener on that listener's Handler. Each message carries the listener as its token,
 * so removeConnectionListener can discard messages not yet delivered. mOpenCloseLock guards the
 * selector and thread references shared by open(), close(), send() and the comms thread's cleanup.
 */
package com.welvavex.mcs.gnssdirect;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.welvavex.mcs.gnssdirect.internal.PacketFramer;
import com.welvavex.mcs.gnssdirect.internal.PacketListener;

import java.io.Closeable;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.CancelledKeyException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ConcurrentMap;

class GNSSDirectServerConnection implements Closeable {

	/**
	 * Receives packets and close notifications from a
	 * {@link GNSSDirectServerConnection}, delivered on the Handler
	 * the listener was registered with.
	 */
	public interface Listener extends PacketListener {
		/**
		 * Occurs when the connection is closed.
		 */
		void onClosed(boolean unexpected);
	}
	
	private static final String TAG = "GNSSDIRECT";
	
	/**
	 * A FIFO of byte[] packets waiting to be written by the comms thread.
	 */
	final ConcurrentLinkedQueue mToBeSent = new ConcurrentLinkedQueue();
	/**
	 * Maps each listener to the Handler it is notified on. Because putIfAbsent is used,
	 * registering a listener again keeps its first Handler.
	 */
	final ConcurrentMap<Listener, Handler> mListeners = new ConcurrentHashMap<GNSSDirectServerConnection.Listener, Handler>();
	/**
	 * Written by close() and read by the comms loop on another thread; it also decides whether the
	 * final close is reported as unexpected.
	 */
	volatile boolean mIsStopped = false;
	
	Thread mCommsThread;	
	Selector mChannelSelector;
	final Object mOpenCloseLock = new Object();
	
	
	/**
	 * If the selector cannot be opened, listeners get an unexpected close and no thread starts.
	 * Packets queued before open() are discarded by the clear.
	 */
	public void open(InetSocketAddress connectionTarget)
	{
		synchronized(mOpenCloseLock)
		{				
			try {
				mChannelSelector = Selector.open();
			} catch (IOException e) {
				publishClosed(true);
				return;		
			}

			mToBeSent.clear();
			mIsStopped = false;
			mCommsThread = new Thread(new CommsThread(this, connectionTarget));
			mCommsThread.setName("GNSSDirect Comms Thread");
			mCommsThread.start();
		}
	}

	@Override
	public void close() {
		Thread t;
		synchronized(mOpenCloseLock)
		{
			t = mCommsThread;
			if(t == null)
			{
				return;
			}
			
			mIsStopped = true;
			// Wakes a blocked select() so the loop can see mIsStopped and exit.
			mChannelSelector.wakeup();
		}

		// Wait for the comms thread to finish on the caller's thread.
		try {
			// The join happens outside mOpenCloseLock, because the comms thread's cleanup needs
			// that lock before it can finish.
			t.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
	
	final void publishClosed(final boolean unexpected)
	{
		for(final Map.Entry<Listener, Handler> entry : mListeners.entrySet())
		{
			final Handler h = entry.getValue();
			final Listener key = entry.getKey();
			
			// The runnable becomes the message callback, and obj set to the listener lets
			// removeCallbacksAndMessages(listener) find it.
			Message message = Message.obtain(h, new Runnable(){
			            public void run()
			            {
			            	key.onClosed(unexpected);
			            }
			        });
			
			message.obj = key;
			h.sendMessage(message);
		}
	}
	
	public GNSSDirectServerConnection()
	{
	}

	public void send(byte[] packet)
	{
		mToBeSent.add(packet);
		synchronized (mOpenCloseLock) {
			if (mChannelSelector != null) {
				// Waking the selector makes the loop recompute its interest set, so OP_WRITE is
				// added for the newly queued packet.
				mChannelSelector.wakeup();
			}
		}
	}

	public void addConnectionListener(Listener listener, Handler notificationTarget) {
		mListeners.putIfAbsent(listener, notificationTarget);
		
	}

	public void removeConnectionListener(Listener listener){
		Handler h = mListeners.remove(listener);
		if(h != null)
		{
			// Drops this listener's packet and close messages that were posted but not yet
			// handled.
			h.removeCallbacksAndMessages(listener);
		}
		
	}
	
	static class CommsThread implements PacketListener, Runnable {
		private SocketChannel mSocketChannel;
		private final InetSocketAddress mConnectionTarget;
		
		private PacketFramer mFramer;
		private ByteBuffer mInFlightWrittenBytes;
		private ByteBuffer mIncomingBytes;

		final GNSSDirectServerConnection connection;
		
		public CommsThread(GNSSDirectServerConnection connection, InetSocketAddress connectionTarget)
		{
			this.connection = connection;
			mFramer = new PacketFramer();
			mConnectionTarget = connectionTarget;
			// Starts empty, so the first write() finds nothing remaining and takes a packet from
			// the queue.
			mInFlightWrittenBytes = ByteBuffer.allocate(0);
			// Reused for every read and cleared first; one read takes at most 2048 bytes.
			mIncomingBytes = ByteBuffer.allocate(2048);
		}
		
		private boolean read(SelectionKey key) throws IOException
		{
			SocketChannel client = (SocketChannel) key.channel();
			mIncomingBytes.clear();
			
			int readBytes = client.read(mIncomingBytes);
			// A return of -1 means the server closed its end of the stream.
			if (readBytes == -1)
			{
				return false;
			} else
			{
				mFramer.readPackets(this, mIncomingBytes);
			}
			return true;
		}

		private void write() throws IOException
		{
			// A partly written packet is finished before the next one is dequeued, which keeps
			// packets whole and in order; each pass makes one write call.
			if (!mInFlightWrittenBytes.hasRemaining())
			{
				byte[] buffer = (byte[]) connection.mToBeSent.poll();
				if(buffer != null)
				{
					mInFlightWrittenBytes = ByteBuffer.wrap(buffer);
				}else
				{
					return;
				}

			}
			mSocketChannel.write(mInFlightWrittenBytes);
		}

		@Override
		public void run() {
			boolean unexpected = true;
			SelectionKey key = null;
			try 
			{
				mSocketChannel = SocketChannel.open();
				mSocketChannel.configureBlocking(false);
			    key = mSocketChannel.register(connection.mChannelSelector, SelectionKey.OP_READ | SelectionKey.OP_CONNECT);
			    
			    mSocketChannel.connect(mConnectionTarget);
			    boolean needToConnect = true;

			    while(!connection.mIsStopped)
			    {
					connection.mChannelSelector.select();

					if(needToConnect)
					{
						// finishConnect returns false while the connection is still pending and
						// throws IOException if it fails, which ends the loop.
						if(mSocketChannel.finishConnect())
						{
							needToConnect = false;							
						}
						else 
						{
							continue;
						}
					}

			        boolean hasData = connection.mToBeSent.isEmpty() == false;
			       
			        // OP_WRITE is requested only while packets are queued; a connected socket is
			        // nearly always writable, and with the flag set the selector would keep
			        // waking.
			        int currentInterest = hasData? SelectionKey.OP_WRITE | SelectionKey.OP_READ : SelectionKey.OP_READ;
			        
					if(mSocketChannel.keyFor(connection.mChannelSelector).interestOps() != currentInterest)
						mSocketChannel.keyFor(connection.mChannelSelector).interestOps(currentInterest);
			        
					if(key.isReadable())
					{
						if(!read(key))
						{
							//Received an eos, close the socket.
							return;
						}
					}
					if((currentInterest & SelectionKey.OP_WRITE) != 0)
					{
						if(key.isWritable())
						{
							write();
						}
					}
			    }

			} catch (IOException e) {
			    Log.e(TAG, "Caught exception:", e);
			} catch (CancelledKeyException cke)
			{
				Log.e(TAG, "Connection has been closed", cke);
			}
			finally
			{
				// the close is only expected when it was requested through close()
				if(connection.mIsStopped)
				{
					unexpected = false;
				}
				// Cleanup runs under the lock, and nulling the references lets a later close()
				// return at once and open() start again.
				synchronized(connection.mOpenCloseLock)
				{
					if(key != null) key.cancel();
					if(mSocketChannel.keyFor(connection.mChannelSelector) != null) mSocketChannel.keyFor(connection.mChannelSelector).cancel();
					try {
						mSocketChannel.close();
					} catch (IOException e) {
						Log.w(TAG, "caught exception closing socket channel", e);
					}
					
					try {
						connection.mChannelSelector.close();
					} catch (IOException e) {
						Log.w(TAG, "caught exception closing channel selector", e);
					}
									
					connection.mChannelSelector = null;
					connection.mCommsThread = null;
				}
				
				// Called after the lock is released, so the close notice is posted once cleanup is
				// complete.
				connection.publishClosed(unexpected);
			}
		}
		
		@Override
		public void onPacketRead(final int packetId, final byte[] packet) {
			for(final Map.Entry<Listener, Handler> entry : connection.mListeners.entrySet())
			{
				final Handler h = entry.getValue();
				final Listener key = entry.getKey();
				
				Message message = Message.obtain(h, new Runnable(){
				            public void run()
				            {
		            			key.onPacketRead(packetId, packet);
				            }
				        });
				
				message.obj = key;
				h.sendMessage(message);			
			}
		}
	}
}
