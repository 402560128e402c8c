/*
 * Adapts the receiver-files interface onto the ISsiReceiverFilesProxy held in the inherited
 * interfaceProxy field. Synchronous import and delete first check that the caller's
 * IReceiverFileInfo is an instance of a reflectively loaded class, then unwrap it to its
 * ReceiverFileInfoProxy before calling the proxy, while readFileList wraps each returned proxy
 * entry the other way. The begin* methods build task objects reflectively from this instance, the
 * callback and the arguments, and call their start method. Listener registration is forwarded
 * reflectively to progressListenerTarget. Every reflective failure is unwrapped to its cause and
 * rethrown unchecked through sneakyThrow.
 */
package welvavex.jssi.driver.proxydriver.interfaces.gnss.files;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import welvavex.jssi.driver.androidservice.catalyst.ByteStringDecoder;
import welvavex.jssi.driver.proxydriver.interfaces.SsiInterfaceBase;
import welvavex.jssi.driver.proxydriver.interfaces.gnss.datalog.ResourceLoader;
import welvavex.jssi.driver.proxydriver.wrapped.ISsiInterfaceProxy;
import welvavex.jssi.driver.proxydriver.wrapped.gnss.ISsiReceiverFilesProxy;
import welvavex.jssi.driver.proxydriver.wrapped.gnss.ReceiverFileInfoProxy;
import welvavex.jssi.driver.proxydriver.wrapped.gnss.ReceiverFileInfoVector;
import welvavex.jssi.driver.proxydriver.wrapped.gnss.ReceiverFileListContainerProxy;
import welvavex.jssi.interfaces.AsyncCallback;
import welvavex.jssi.interfaces.SsiException;
import welvavex.jssi.interfaces.gnss.files.IFileImportProgressListener;
import welvavex.jssi.interfaces.gnss.files.IReceiverFileInfo;
import welvavex.jssi.interfaces.gnss.files.ISsiReceiverFiles;
import welvavex.jssi.interfaces.gnss.files.ReceiverFileListContainer;

public class SsiReceiverFiles extends SsiInterfaceBase implements ISsiReceiverFiles {
    static { initStaticFields(); }
    /**
     * Receiver object on which the add and remove listener methods reflectively invoke a
     * one-argument method.
     */
    private Object progressListenerTarget;
    private static int counter = 0;
    private static int limit = 1;
    /**
     * Both static accessors return the same inherited interfaceProxy field, so other driver code
     * can reach the native proxy behind a given wrapper.
     */
    public static ISsiInterfaceProxy getProxy(SsiReceiverFiles files) { return files.interfaceProxy; }
    public static ISsiInterfaceProxy getBackingProxy(SsiReceiverFiles instance) {
        return instance.interfaceProxy;
    }
    /**
     * Looks up a public method taking one Object on a reflectively loaded class and invokes it on
     * progressListenerTarget with the listener as the only argument.
     */
    @Override
    public void addFileImportProgressListener(IFileImportProgressListener listener) {
        try {
            final Object instance = progressListenerTarget;
            try {
                // The array form matches Method.invoke's varargs, so the listener is passed as one
                // argument rather than spread.
                final Object[] args = {listener};
                ((Class) ByteStringDecoder.invokeTarget( (char) 3177, 14438, 44)).getMethod(new String(""), Object.class).invoke(instance, args);
                return;
            } catch (Throwable e) {
                // Method.invoke reports exceptions thrown by the target wrapped in
                // InvocationTargetException, so the cause is rethrown to surface the original
                // error; lookup failures have no cause and are rethrown as they are.
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
        } catch (Throwable cause) {
            // sneakyThrow lets checked Throwables leave a method whose interface signature
            // declares none, without wrapping them.
            throw sneakyThrow(cause);
        }
    }
    /**
     * Forwards the listener reflectively to progressListenerTarget in the same way as
     * addFileImportProgressListener, with identical unwrapping of invocation errors.
     */
    @Override
    public void removeFileImportProgressListener(IFileImportProgressListener listener) {
        try {
            final Object instance = progressListenerTarget;
            try {
                final Object[] args = {listener};
                ((Class) ByteStringDecoder.invokeTarget( (char) 3177, 14438, 44)).getMethod(new String(""), Object.class).invoke(instance, args);
                return;
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
        } catch (Throwable cause) {
            throw sneakyThrow(cause);
        }
    }
    /**
     * Works in two stages: an import task is built from this instance, the file info and the
     * destination, then a second object is built around the callback and that task, and only the
     * second object is started.
     */
    @Override
    public void beginImportFile(IReceiverFileInfo info, String destination, AsyncCallback callback) {
        try {
            Object task;
            try {
                final Object[] args = new Object[3];
                args[0] = this;
                args[1] = info;
                args[2] = destination;
                // The declared constructor is matched by its exact parameter types
                // (SsiReceiverFiles, IReceiverFileInfo, String), so changing the argument order
                // here or in that class breaks the lookup with NoSuchMethodException.
                task = ((Class) ResourceLoader.emitChar( (char) 0, 72, 144)).getDeclaredConstructor(SsiReceiverFiles.class, IReceiverFileInfo.class, String.class).newInstance(args);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            Object instance;
            try {
                final Object[] args = new Object[3];
                args[0] = this;
                args[1] = callback;
                args[2] = task;
                // The third constructor parameter type is the task's own class, loaded through the
                // same call as above, so the lookup matches only if both calls resolve to the same
                // class.
                instance = ((Class) ResourceLoader.emitChar( (char) 16621, 72, 72)).getDeclaredConstructor(SsiReceiverFiles.class, AsyncCallback.class, (Class) ResourceLoader.emitChar( (char) 0, 72, 144)).newInstance(args);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            // start is looked up as a public method with no parameters and invoked on the wrapper,
            // not on the task built first.
            try {
                ((Class) ResourceLoader.emitChar( (char) 16621, 72, 72)).getMethod(new String("start"), null).invoke(instance, null);
                return;
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
        } catch (Throwable cause) {
            throw sneakyThrow(cause);
        }
    }
    /**
     * Builds one task from this instance and the callback and starts it straight away, without the
     * extra wrapper used by beginImportFile.
     */
    @Override
    public void beginCancelImport(AsyncCallback callback) {
        try {
            Object task;
            try {
                final Object[] args = new Object[3];
                args[0] = this;
                args[1] = callback;
                // The third constructor parameter is typed Void, and null is the only value such a
                // parameter can take, so the slot carries no data.
                args[2] = null;
                task = ((Class) ResourceLoader.emitChar( (char) 0, 72, 0)).getDeclaredConstructor(SsiReceiverFiles.class, AsyncCallback.class, Void.class).newInstance(args);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            try {
                ((Class) ResourceLoader.emitChar( (char) 0, 72, 0)).getMethod(new String("start"), null).invoke(task, null);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
        } catch (Throwable cause) {
            throw sneakyThrow(cause);
        }
    }
    /**
     * Unlike beginImportFile, the file info goes into the task constructor after the callback, and
     * the class comes from ReflectiveResourceLoader.dispatch.
     */
    @Override
    public void beginDeleteFile(IReceiverFileInfo info, AsyncCallback callback) {
        try {
            Object task;
            try {
                final Object[] args = new Object[3];
                args[0] = this;
                args[1] = callback;
                // Order must match the constructor signature (SsiReceiverFiles, AsyncCallback,
                // IReceiverFileInfo) looked up below.
                args[2] = info;
                task = ((Class) ReflectiveResourceLoader.dispatch( 72, 400, (char) 0)).getDeclaredConstructor(SsiReceiverFiles.class, AsyncCallback.class, IReceiverFileInfo.class).newInstance(args);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            try {
                ((Class) ReflectiveResourceLoader.dispatch( 72, 400, (char) 0)).getMethod(new String("start"), null).invoke(task, null);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
        } catch (Throwable cause) {
            throw sneakyThrow(cause);
        }
    }
    /**
     * Follows the same Void-argument pattern as beginCancelImport, with a different class resolved
     * through ReflectiveResourceLoader.dispatch.
     */
    @Override
    public void beginReadFileList(AsyncCallback callback) {
        try {
            Object task;
            try {
                final Object[] args = new Object[3];
                args[0] = this;
                args[1] = callback;
                args[2] = null;
                task = ((Class) ReflectiveResourceLoader.dispatch( 72, 328, (char) 0)).getDeclaredConstructor(SsiReceiverFiles.class, AsyncCallback.class, Void.class).newInstance(args);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            try {
                ((Class) ReflectiveResourceLoader.dispatch( 72, 328, (char) 0)).getMethod(new String("start"), null).invoke(task, null);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
        } catch (Throwable cause) {
            throw sneakyThrow(cause);
        }
    }
    /**
     * Accepts only file infos that are instances of the reflectively loaded class; isInstance
     * returns false for null, so a null fileInfo also takes the rejection branch.
     */
    @Override
    public void importFile(IReceiverFileInfo fileInfo, String destinationPath) {
        try {
            switch (((Class) ByteStringDecoder.invokeTarget( (char) 0, 15277, 55)).isInstance(fileInfo) ? 1 : 0) {
                // Rejected inputs raise SsiException with error code -1 and a message produced by
                // decodeString.
                case 0: throw new SsiException(decodeString( null, new String(""), null, 127).intern(), -1);
                case 1: {
                    int step = 13;
                    // With limit at its starting value of 1, counter becomes (1 + 13) % 128 = 14;
                    // this arithmetic does not affect which file is imported.
                    counter = (limit + step) % 128;
                    if ((limit + step) % 2 != 0) {
                        ;
                    }
                    // interfaceProxy must implement ISsiReceiverFilesProxy; otherwise the
                    // ClassCastException reaches the caller through the outer catch.
                    ISsiReceiverFilesProxy filesProxy = ((ISsiReceiverFilesProxy) interfaceProxy);
                    ReceiverFileInfoProxy infoProxy;
                    try {
                        // A no-argument public method on the accepted info returns the
                        // ReceiverFileInfoProxy that the native proxy understands.
                        infoProxy = ((ReceiverFileInfoProxy) ((Class) ByteStringDecoder.invokeTarget( (char) 0, 15277, 55)).getMethod(new String(""), null).invoke(fileInfo, null));
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    // destinationPath is passed through unchanged; the call blocks until the proxy
                    // returns.
                    filesProxy.importFile(infoProxy, destinationPath);
                    break;
                }
            }
        } catch (Throwable cause) {
            throw sneakyThrow(cause);
        }
    }
    /**
     * Calls the proxy directly, with no type check or reflective step, so any exception from the
     * proxy propagates as it is.
     */
    @Override
    public void cancelImport() {
        ((ISsiReceiverFilesProxy) interfaceProxy).cancelImport();
    }
    /**
     * Applies the same instance check and unwrapping as importFile, but passes the unwrapped proxy
     * to deleteFile.
     */
    @Override
    public void deleteFile(IReceiverFileInfo fileInfo) {
        try {
            switch (((Class) ByteStringDecoder.invokeTarget( (char) 0, 15277, 55)).isInstance(fileInfo) ? 1 : 0) {
                case 1: {
                    int step = 97;
                    // With limit at 1, counter becomes (1 + 97) % 128 = 98.
                    counter = (limit + step) % 128;
                    // With limit at 1, (1 + 97) % 2 is 0, which selects case 1; the default branch
                    // unwraps and deletes in the same way, so the parity does not change the
                    // result.
                    switch ((limit + step) % 2 != 0 ? 0 : 1) {
                        case 1: {
                            ISsiReceiverFilesProxy filesProxy = ((ISsiReceiverFilesProxy) interfaceProxy);
                            ReceiverFileInfoProxy infoProxy;
                            try {
                                infoProxy = ((ReceiverFileInfoProxy) ((Class) ByteStringDecoder.invokeTarget( (char) 0, 15277, 55)).getMethod(new String(""), null).invoke(fileInfo, null));
                            } catch (Throwable e) {
                                Throwable cause = e.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw e;
                            }
                            filesProxy.deleteFile(infoProxy);
                            break;
                        }
                        default: {
                            ISsiReceiverFilesProxy filesProxy = ((ISsiReceiverFilesProxy) interfaceProxy);
                            ReceiverFileInfoProxy infoProxy;
                            try {
                                infoProxy = ((ReceiverFileInfoProxy) ((Class) ByteStringDecoder.invokeTarget( (char) 0, 15277, 55)).getMethod(new String(""), null).invoke(fileInfo, null));
                            } catch (Throwable e) {
                                Throwable cause = e.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw e;
                            }
                            filesProxy.deleteFile(infoProxy);
                            break;
                        }
                    }
                    break;
                }
                // Non-matching or null infos raise SsiException with code -1, as in importFile.
                case 0: throw new SsiException(decodeString( null, new String(""), null, 127).intern(), -1);
            }
        } catch (Throwable cause) {
            throw sneakyThrow(cause);
        }
    }
    /**
     * Reads the list synchronously from the proxy and wraps each ReceiverFileInfoProxy in a new
     * instance of the reflectively loaded info class, keeping the vector's order; an empty vector
     * yields an empty list.
     */
    @Override
    public ReceiverFileListContainer readFileList() {
        try {
            final ArrayList list = new ArrayList();
            final ReceiverFileListContainerProxy value = ((ISsiReceiverFilesProxy) interfaceProxy).readFileList();
            final ReceiverFileInfoVector list2 = value.getList();
            // The vector is indexed by position, so size() is queried on each pass and entries are
            // fetched with get(i).
            for (int i = 0; i < list2.size(); ++i) {
                final ReceiverFileInfoProxy fileInfoProxy = list2.get(i);
                try {
                    final Object[] args = new Object[1];
                    // The wrapping class must declare a constructor taking exactly one
                    // ReceiverFileInfoProxy; getDeclaredConstructor matches on that exact type.
                    args[0] = fileInfoProxy;
                    list.add(((Class) ByteStringDecoder.invokeTarget( (char) 0, 15277, 55)).getDeclaredConstructor(ReceiverFileInfoProxy.class).newInstance(args));
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
            }
            // Available memory comes from the same container returned by readFileList, so it
            // matches the listed files.
            return new ReceiverFileListContainer(list, value.getAvailableMemory());
        } catch (Throwable cause) {
            throw sneakyThrow(cause);
        }
    }
    // Maps the reversed input bytes through the decode table, shifted by the decode offset.
    private static String decodeString(String instance, String encoded, int[] mapping, int offset) throws UnsupportedEncodingException {
        byte[] bytes = null;
        int step = 31;
        limit = (counter + step) % 128;
        // ISO-8859-1 encodes each char as exactly one byte, so the byte array has the same length
        // as the input string.
        String charset = "ISO-8859-1";
        // Both branches call getBytes in the same way, so the parity of counter + 31 changes only
        // the value stored in limit.
        switch ((counter + step) % 2 == 0 ? 60 : 86) {
            case 60: bytes = encoded.getBytes(charset); break;
            default: bytes = encoded.getBytes(charset);
        }
        char[] table = SsiReceiverFiles.decodeTable;
        int decOffset = SsiReceiverFiles.decodeOffset;
        // initStaticFields sets usePrimaryPath to true, so with that setup the first case is
        // taken.
        switch (usePrimaryPath ? 1 : 0) {
            case 1: {
                int wrappedDecOffset = 127;
                int branchStep = 111;
                limit = (counter + branchStep) % 128;
                if ((counter + branchStep) % 2 == 0) {
                    ;
                }
                int len = bytes.length;
                char[] result = new char[len];
                int idx = 0;
                while (true) {
                    switch (idx < len ? 86 : 58) {
                        case 58: return new String(result);
                        default: {
                            table = SsiReceiverFiles.decodeTable;
                            decOffset = SsiReceiverFiles.decodeOffset;
                            // Bytes are read from last to first, so result holds the mapped input
                            // in reverse order.
                            byte b = bytes[len - 1 - idx];
                            // Java bytes are signed, so the offset 127 shifts each value upward
                            // before it indexes the table; for example, byte 65 reads table index
                            // 192, and decodeOffset is then subtracted from the entry.
                            result[idx] = (char)(table[b + wrappedDecOffset] - decOffset);
                            ++idx;
                        }
                    }
                }
            }
            default: {
                switch (skipPrimaryPath ? 0 : 1) {
                    case 0: {
                        int maxLen = 65;
                        limit = (counter + maxLen) % 128;
                        if ((counter + maxLen) % 2 == 0) {
                            ;
                        }
                        int len = ((Object[]) null).length;
                        char[] result = new char[len];
                        int idx = 0;
                        while (true) {
                            switch (idx < len ? 64 : 16) {
                                case 16: return new String(result);
                                default: {
                                    result[idx] = (char)(table[((char[]) null)[len - 1 - idx] - 127] - decOffset);
                                    ++idx;
                                }
                            }
                        }
                    }
                    default:
                        int len = ((Object[]) null).length;
                        char[] result = new char[len];
                        int idx = 0;
                        while (true) {
                            switch (idx < len ? 0 : 1) {
                                case 1: return new String(result);
                                default:
                                    result[idx] = (char)(table[((int[]) null)[len - 1 - idx] - 127] - decOffset);
                                    ++idx;
                            }
                        }
                }
            }
        }
    }
    /**
     * Lookup table indexed by a signed input byte plus 127 in decodeString.
     */
    private static char[] decodeTable;
    /**
     * Subtracted from every table entry to form each output char; set to 52 in initStaticFields.
     */
    private static int decodeOffset;
    /**
     * Chooses the byte-array path in decodeString when true.
     */
    private static boolean usePrimaryPath;
    /**
     * Consulted only when usePrimaryPath is false, to pick between the two remaining branches.
     */
    private static boolean skipPrimaryPath;
    /**
     * Called from the static initializer at class load, before any method can use decodeString;
     * the fields declared later have no initializers, so the values assigned here are not
     * overwritten by the textual order of declarations.
     */
    static void initStaticFields() {
        decodeTable = new char[]{  };
        usePrimaryPath = true;
        skipPrimaryPath = true;
        decodeOffset = 52;
    }
    /**
     * T is inferred as RuntimeException at each call site and the cast is erased, so any
     * Throwable, checked or not, is thrown without being declared; the RuntimeException return
     * type lets callers write throw sneakyThrow(e) so the compiler treats the path as ending.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable e) throws T {
        throw (T) e;
    }

}
