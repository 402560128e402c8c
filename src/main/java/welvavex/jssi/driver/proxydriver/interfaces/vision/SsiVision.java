package welvavex.jssi.driver.proxydriver.interfaces.vision;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import welvavex.jssi.driver.androidservice.catalyst.ByteStringDecoder;
import welvavex.jssi.driver.proxydriver.interfaces.SsiInterfaceBase;
import welvavex.jssi.driver.proxydriver.interfaces.totalstation.targets.PayloadLoader;
import welvavex.jssi.driver.proxydriver.wrapped.vision.CameraInformationProxy;
import welvavex.jssi.driver.proxydriver.wrapped.vision.CameraInformationVector;
import welvavex.jssi.driver.proxydriver.wrapped.vision.FrameDecoderTypeProxy;
import welvavex.jssi.driver.proxydriver.wrapped.vision.ICameraProxy;
import welvavex.jssi.driver.proxydriver.wrapped.vision.IFrameDecoderProxy;
import welvavex.jssi.driver.proxydriver.wrapped.vision.ISsiVisionProxy;
import welvavex.jssi.interfaces.MappingTable;
import welvavex.jssi.interfaces.SsiException;
import welvavex.jssi.interfaces.vision.ISsiVision;
import welvavex.jssi.interfaces.vision.camera.CameraInformation;
import welvavex.jssi.interfaces.vision.camera.ICamera;
import welvavex.jssi.interfaces.vision.decoder.FrameDecoderType;
import welvavex.jssi.interfaces.vision.decoder.IFrameDecoder;
import welvavex.jssi.internal.CharPermuter;

public class SsiVision extends SsiInterfaceBase implements ISsiVision {
    public static final MappingTable cameraMapping;
    private ArrayList cameraList;
    private HashMap cameraCache = new HashMap();
    private static long decodeKey;
    private static int toggle;

    @Override
    public Collection listAvailableCameras() {
        this.cameraList = new ArrayList<>();
        CameraInformationVector cameras = ((ISsiVisionProxy) this.interfaceProxy).listAvailableCameras();

        for (int i = 0; i < cameras.size(); ++i) {
            this.cameraList.add(cameraMapping.mapValueToKey(cameras.get(i)));
        }

        return this.cameraList;
    }

    @Override
    public boolean hasCamera(CameraInformation information) {
        if (!(information instanceof CameraInformation)) {
            throw new SsiException(decryptString("").intern(), -1);
        } else {
            return ((ISsiVisionProxy) this.interfaceProxy).hasCamera((CameraInformationProxy) cameraMapping.mapKeyToValue(information));
        }
    }

    @Override
    public ICamera getCamera(CameraInformation information) {
        try {
            String name = information.name();
            if (!this.cameraCache.containsKey(name)) {
                if (!(information instanceof CameraInformation)) {
                    if ((toggle + 63) % 2 == 0) {
                        throw new SsiException(decryptString("").intern(), -1);
                    } else {
                        throw new SsiException(decryptString("").intern(), -1);
                    }
                } else {
                    ICameraProxy cameraProxy = ((ISsiVisionProxy) this.interfaceProxy).getCamera((CameraInformationProxy) cameraMapping.mapKeyToValue(information));

                    ICamera camera;
                    try {
                        Object[] arguments = new Object[] { cameraProxy };
                        camera = (ICamera) ((Class) ByteStringDecoder.invokeTarget('\u0000',
                                        'w', 23)).getDeclaredConstructor(ICameraProxy.class).
                                newInstance(arguments);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }

                        throw e;
                    }
                    this.cameraCache.put(name, camera);
                }
            }
            if ((toggle + 11) % 2 == 0) {

            }
            return (ICamera) this.cameraCache.get(name);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @Override
    public IFrameDecoder createFrameDecoder(FrameDecoderType type) {
        try {
            FrameDecoderTypeProxy proxyType = FrameDecoderTypeProxy.FDT_UNKNOWN;
            if (type == FrameDecoderType.FDT_H264) {
                proxyType = FrameDecoderTypeProxy.FDT_H264;
            } else if (type == FrameDecoderType.FDT_JPEG) {
                proxyType = FrameDecoderTypeProxy.FDT_JPEG;
            }

            IFrameDecoderProxy decoderProxy = ((ISsiVisionProxy) this.interfaceProxy).CreateFrameDecoder(proxyType);
            IFrameDecoder decoder = null;
            if (decoderProxy != null) {

                try {
                    Object[] arguments = new Object[] { decoderProxy, type };
                    decoder = (IFrameDecoder) ((Class) PayloadLoader.dispatchToLoader('\u0000', '\u0017', 0)).getDeclaredConstructor(IFrameDecoderProxy.class, FrameDecoderType.class).newInstance(arguments);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }

                    throw e;
                }

            }

            return decoder;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    private static String decryptString(String encoded) {
        char[] chars = encoded.toCharArray();
        char[] decoded = CharPermuter.permute(decodeKey, chars);

        // The first four characters seed the XOR and are dropped from the result.
        for (int i = 4; i < decoded.length; ++i) {
            decoded[i] = (char) (decoded[i] ^ decoded[i % 4] ^ (i - 4) * decodeKey);
        }

        return new String(decoded, 4, decoded.length - 4);
    }

    static void initKey() {
        decodeKey = 3013836079192583076L;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        try {
            initKey();
            toggle = 1;
            Object table;

            try {
                Class tableClass = (Class) PayloadLoader.dispatchToLoader('\u186b', 61, 23);
                table = tableClass.getDeclaredConstructor().newInstance();
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }

                throw e;
            }

            cameraMapping = (MappingTable) table;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }
}
