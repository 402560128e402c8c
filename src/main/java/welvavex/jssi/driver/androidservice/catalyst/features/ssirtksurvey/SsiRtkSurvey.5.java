package welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey;

import android.os.Environment;
import android.util.Base64;

import com.welvavex.bluebottle.remoteapi.protocolbuffers.BlueBottle$CorrectionDataType;
import com.welvavex.bluebottle.remoteapi.protocolbuffers.BlueBottleStatus;

import java.io.File;
import java.io.FileReader;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collection;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Semaphore;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

import welvavex.jssi.driver.androidservice.catalyst.ClassResolver;
import welvavex.jssi.drivercommon.interfaces.gnss.rtk.SsiRTKSurveyBase;
import welvavex.jssi.interfaces.ISensor;
import welvavex.jssi.interfaces.gnss.rtk.GPRSNTRIPStartStatus;
import welvavex.jssi.interfaces.gnss.rtk.ICorrectionDataSourceNTRIPSettings;
import welvavex.jssi.interfaces.gnss.rtk.ICorrectionDataSourceRTXSettings;
import welvavex.jssi.interfaces.gnss.rtk.SurveySettings;

public class SsiRtkSurvey extends SsiRTKSurveyBase {

	// counters updated along several branches
	private static int branchSeed;
	private static int branchState;
	private List _sourceTable;
	private Semaphore _sourceTableDownloadLock = new Semaphore(1);
	private boolean started = false;
	private GPRSNTRIPStartStatus ntripStartStatus = GPRSNTRIPStartStatus.Prepare;
	private final ISensor sensor;
	private int attempts;

	private void configureCorrectionSource(SurveySettings settings) {
		try {
			ICorrectionDataSourceNTRIPSettings source = (ICorrectionDataSourceNTRIPSettings) settings.getCorrectionDataSource();

			if (source.getMountPoint() != null) {
				int branchValue = branchSeed + 105;
				branchState = branchValue % 128;
				if (!source.getMountPoint().isEmpty()) {
					this.startNtripSurvey((ICorrectionDataSourceNTRIPSettings) settings.getCorrectionDataSource());
					return;
				}
			}
			try {
				((Class) ClassResolver.resolve('\u92a2', 16529, 47)).getMethod("e", GPRSNTRIPStartStatus.class)
						.invoke(source, new Object[] { GPRSNTRIPStartStatus.GetSourceTable });
			} catch (Throwable e) {
				Throwable cause = e.getCause();
				if (cause != null) {
					throw cause;
				}
				throw e;
			}
			_sourceTableDownloadLock.drainPermits();
			_sourceTable = null;
			String serverAddress = source.getServerAddress();
			int serverPort = source.getServerPort();
			try {
				((Class) ClassResolver.resolve('\0', 17824, 60)).getMethod("c", String.class, int.class)
						.invoke(sensor, new Object[] { serverAddress, serverPort });
			} catch (Throwable e) {
				Throwable cause = e.getCause();
				if (cause != null) {
					throw cause;
				}
				throw e;
			}
			try {
				_sourceTableDownloadLock.acquire();
			} catch (InterruptedException e) {
			}
			if (_sourceTable != null) {
				int branchValue = branchSeed + 47;
				branchState = branchValue % 128;
				if (!_sourceTable.isEmpty()) {
					List sourceTable = _sourceTable;
					Object mountPoint;
					try {
						mountPoint = ((Class) ClassResolver.resolve('\u92a2', 16529, 47)).getMethod("c", Collection.class)
								.invoke(source, new Object[] { sourceTable });
					} catch (Throwable e) {
						Throwable cause = e.getCause();
						if (cause != null) {
							throw cause;
						}
						throw e;
					}
					try {
						((Class) ClassResolver.resolve('\u92a2', 16529, 47)).getMethod("setMountPoint", String.class)
								.invoke(source, new Object[] { mountPoint });
					} catch (Throwable e) {
						Throwable cause = e.getCause();
						if (cause != null) {
							throw cause;
						}
						throw e;
					}
					if (source.getMountPoint() == null || source.getMountPoint().isEmpty()) {
						throw new IllegalArgumentException(decode(362, 15, '\0').intern());
					}
					this.startNtripSurvey((ICorrectionDataSourceNTRIPSettings) settings.getCorrectionDataSource());
					return;
				}
			}
			throw new IllegalArgumentException(decode(328, 34, '\0').intern());
		} catch (Throwable undeclared) {
			throw rethrow(undeclared);
		}
	}

	static byte[] deriveKey() {
		try {
			MessageDigest digest = MessageDigest
					.getInstance(decode(377, 7, '\0').intern());
			byte[] seed = Base64.decode(
					decode(384, 152, '\0').intern(),
					Base64.DEFAULT);
			byte[] seedReversed = new byte[seed.length / 3];
			for (int i = 0; i < (seed.length / 3); i++) {
				seedReversed[i] = (byte) (seed[i]
						+ seed[((3 * (seed.length / 3)) - (2 * i)) - 1] - seed[((3 * (seed.length / 3)) - (2 * i)) - 2]);
			}
			return digest.digest(seedReversed);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return null;
		}
	}

    static String decrypt(String encryptedString) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Cipher cipher = Cipher.getInstance(decode(536, 20, '\u7ceb').intern());
        byte[] chrs = deriveKey();
        SecretKeySpec secretKeySpec = new SecretKeySpec(chrs, decode(556, 3, '\0').intern());
        Random rng = new Random(1806l);
        byte[] bytes = new byte[16]; // 128 bits are converted to 16 bytes;
        rng.nextBytes(bytes);
        IvParameterSpec ivspec = new IvParameterSpec(bytes);
        cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, ivspec);
        byte[] decrypted = cipher.doFinal(Base64.decode(encryptedString, Base64.NO_WRAP));
        String decryptedString = new String(decrypted);
        return decryptedString;
    }

	private BlueBottleStatus.ConnectionStatus connectRtxSource(
			ICorrectionDataSourceRTXSettings source) {

        try {
            try {
                String ntripHost;
                int ntripPort;
                String ntripUser;
                String ntripPass = null;
                String ntripMnpt;
                boolean useGpgga = true;
                BlueBottle$CorrectionDataType type;

                JSONObject rtxJson;

                StringBuilder idBuilder = new StringBuilder().append(decode(559, 3, '\0').intern());
                String deviceId;
                try {
                    deviceId = (String) ((Class) ClassResolver.resolve('\0', 17824, 60)).getMethod("p", (Class[]) null)
                            .invoke(this.sensor, (Object[]) null);
                } catch (Throwable e1) {
                    Throwable cause = e1.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e1;
                }
                String tmpId = idBuilder.append(deviceId).append(decode(562, 3, '\0').intern()).toString();
                type = BlueBottle$CorrectionDataType.RTCMVRS;
                MessageDigest md = MessageDigest.getInstance(decode(377, 7, '\0').intern());
                md.reset();

                String tmpLicenseFileName = Environment.getExternalStorageDirectory() + decode(565, 23, '\0').intern()
                        + Base64.encodeToString(md.digest(tmpId.getBytes()), Base64.NO_PADDING | Base64.NO_WRAP).replace('/', '_');
                File fl = new File(tmpLicenseFileName);
                if (!fl.exists()) {
                    int missingValue = branchState + 13;
                    branchSeed = missingValue % 128;
                    String logTag = decode(149, 14, '\u090a').intern();
                    String logMessage = decode(588, 67, '\0').intern();
                    try {
                        ((Class) ClassResolver.resolve('\0', 17824, 60))
                                .getMethod("a", String.class, String.class, Object[].class)
                                .invoke(sensor, new Object[] { logTag, logMessage, new Object[] { tmpLicenseFileName } });
                    } catch (Throwable e1) {
                        Throwable cause = e1.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e1;
                    }
                    return BlueBottleStatus.ConnectionStatus.CONNECTION_STATUS_INVALID_PARAMTER;
                }

                File file = new File(tmpLicenseFileName);
                char[] licenseFileChars = new char[(int) file.length()];
                FileReader fr = new FileReader(file);
                fr.read(licenseFileChars);
                fr.close();

                String licenseFileString = new String(licenseFileChars);

                JSONObject jObj = new JSONObject(decrypt(licenseFileString));
                jObj = jObj.getJSONObject(decode(655, 8, '\ud895').intern());

                boolean licenseActive = jObj.getBoolean(decode(663, 7, '\0').intern());
                if (!licenseActive) {
                    String logTag = decode(149, 14, '\u090a').intern();
                    String logMessage = decode(670, 78, '\0').intern();
                    try {
                        ((Class) ClassResolver.resolve('\0', 17824, 60))
                                .getMethod("a", String.class, String.class, Object[].class)
                                .invoke(sensor, new Object[] { logTag, logMessage, new Object[0] });
                    } catch (Throwable e1) {
                        Throwable cause = e1.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e1;
                    }
                    return BlueBottleStatus.ConnectionStatus.CONNECTION_STATUS_INVALID_PARAMTER;
                }
                rtxJson = jObj.getJSONObject(decode(748, 17, '\uacf2').intern());
                ntripUser = rtxJson.getString(decode(765, 8, '\0').intern());
                ntripHost = rtxJson.getString(decode(773, 3, '\0').intern());
                ntripPort = rtxJson.getInt(decode(776, 4, '\u2e15').intern());

                if (ntripHost == null || ntripHost.isEmpty()) {
                    return BlueBottleStatus.ConnectionStatus.CONNECTION_STATUS_INVALID_PARAMTER;
                }

                int portValue = branchSeed + 13;
                branchState = portValue % 128;

                if (ntripPort < 0 || ntripPort > 65535) {
                    return BlueBottleStatus.ConnectionStatus.CONNECTION_STATUS_INVALID_PARAMTER;
                }

                if (ntripUser.equals(decode(780, 5, '\uf353').intern())) {
                    ntripStartStatus = GPRSNTRIPStartStatus.Prepare;
                    GPRSNTRIPStartStatus status = ntripStartStatus;
                    try {
                        ((Class) ClassResolver.resolve('\u82e9', 72, 47))
                                .getMethod("a", GPRSNTRIPStartStatus.class)
                                .invoke(source, new Object[] { status });
                    } catch (Throwable e1) {
                        Throwable cause = e1.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e1;
                    }
                    String mountsBuf = rtxJson.getString(decode(785, 10, '\u8210').intern());
                    ntripMnpt = mountsBuf.split(decode(795, 1, '\u3605').intern())[1];
                    if (mountsBuf.split(decode(795, 1, '\u3605').intern())[3].contains(decode(796, 3, '\0').intern())) {
                        return BlueBottleStatus.ConnectionStatus.CONNECTION_STATUS_INVALID_MOUNTPOINT;
                    }
                    jObj = jObj.getJSONObject(decode(799, 14, '\0').intern());
                    ntripUser = jObj.getString(decode(813, 7, '\0').intern());
                    ntripPass = jObj.getString(decode(820, 8, '\u5e7a').intern());
                } else if (!ntripUser.equals(decode(891, 6, '\0').intern())) {
                    String logTag = decode(149, 14, '\u090a').intern();
                    String logMessage = decode(963, 60, '\ucf30').intern() + ntripUser;
                    try {
                        ((Class) ClassResolver.resolve('\0', 17824, 60))
                                .getMethod("c", String.class, String.class, Object[].class)
                                .invoke(sensor, new Object[] { logTag, logMessage, new Object[0] });
                    } catch (Throwable e1) {
                        Throwable cause = e1.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e1;
                    }
                    return BlueBottleStatus.ConnectionStatus.CONNECTION_STATUS_INVALID_PARAMTER;
                } else {
                    String logTag = decode(149, 14, '\u090a').intern();
                    String logMessage = decode(897, 66, '\ud6c5').intern();
                    try {
                        ((Class) ClassResolver.resolve('\0', 17824, 60))
                                .getMethod("a", String.class, String.class, Object[].class)
                                .invoke(sensor, new Object[] { logTag, logMessage, new Object[0] });
                    } catch (Throwable e1) {
                        Throwable cause = e1.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e1;
                    }
                    ntripStartStatus = GPRSNTRIPStartStatus.StartNTRIP;
                    GPRSNTRIPStartStatus status = ntripStartStatus;
                    try {
                        ((Class) ClassResolver.resolve('\u82e9', 72, 47))
                                .getMethod("a", GPRSNTRIPStartStatus.class)
                                .invoke(source, new Object[] { status });
                    } catch (Throwable e1) {
                        Throwable cause = e1.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e1;
                    }
                    try {
                        return (BlueBottleStatus.ConnectionStatus) ((Class) ClassResolver.resolve('\0', 17824, 60))
                                .getMethod("d", String.class, int.class)
                                .invoke(this.sensor, new Object[] { ntripHost, ntripPort });
                    } catch (Throwable e1) {
                        Throwable cause = e1.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e1;
                    }
                }

                if (ntripMnpt != null) {
                    int mountValue = branchSeed + 89;
                    branchState = mountValue % 128;
                    if (!ntripMnpt.isEmpty()) {
                        String logTag = decode(149, 14, '\u090a').intern();
                        String logMessage = decode(828, 63, '\u474c').intern();
                        try {
                            ((Class) ClassResolver.resolve('\0', 17824, 60))
                                    .getMethod("a", String.class, String.class, Object[].class)
                                    .invoke(sensor, new Object[] { logTag, logMessage, new Object[0] });
                        } catch (Throwable e1) {
                            Throwable cause = e1.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e1;
                        }
                        ntripStartStatus = GPRSNTRIPStartStatus.StartNTRIP;
                        GPRSNTRIPStartStatus status = ntripStartStatus;
                        try {
                            ((Class) ClassResolver.resolve('\u82e9', 72, 47))
                                    .getMethod("a", GPRSNTRIPStartStatus.class)
                                    .invoke(source, new Object[] { status });
                        } catch (Throwable e1) {
                            Throwable cause = e1.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e1;
                        }
                        try {
                            return (BlueBottleStatus.ConnectionStatus) ((Class) ClassResolver.resolve('\0', 17824, 60))
                                    .getMethod("a", String.class, int.class, String.class, String.class, String.class,
                                            boolean.class, BlueBottle$CorrectionDataType.class)
                                    .invoke(this.sensor, new Object[] { ntripHost, ntripPort, ntripMnpt, ntripUser,
                                            ntripPass, useGpgga, type });
                        } catch (Throwable e1) {
                            Throwable cause = e1.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e1;
                        }
                    }
                }
                return BlueBottleStatus.ConnectionStatus.CONNECTION_STATUS_INVALID_MOUNTPOINT;

            } catch (Exception ex) {
                String logTag = decode(149, 14, '\u090a').intern();
                String logMessage = decode(1023, 47, '\0').intern() + ex.getMessage();
                try {
                    ((Class) ClassResolver.resolve('\0', 17824, 60))
                            .getMethod("c", String.class, String.class, Object[].class)
                            .invoke(sensor, new Object[] { logTag, logMessage, new Object[0] });
                } catch (Throwable e1) {
                    Throwable cause = e1.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e1;
                }
                return BlueBottleStatus.ConnectionStatus.CONNECTION_STATUS_INVALID_PARAMTER;
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
	}
}
