/*
 * Service interface for reading and changing the instrument face, either blocking or through
 * begin-variants that report via an AsyncCallback. A face can be checked against the supported
 * list before use.
 */
package welvavex.jssi.interfaces.totalstation.face;

import java.util.Collection;

import welvavex.jssi.interfaces.AsyncCallback;
import welvavex.jssi.interfaces.ISsiInterface;

/**
 * Interface for transit adjustments and their results
 */
public interface ISsiFace extends ISsiInterface
{
    InstrumentFace getFace();

    Collection listSupportedInstrumentFaces();

    boolean isInstrumentFaceSupported(InstrumentFace instrumentFace);

    void changeFace();

    void beginChangeFace(AsyncCallback asyncEvent);

    void beginGetFace(AsyncCallback asyncEvent);
}
