/*
 * Defines three lite protobuf messages, PositionUpdate, SatelliteInfo and GnssStatus, whose fields
 * are all primitives or enum numbers. Each message keeps a frozen DEFAULT_INSTANCE. Builder
 * setters call copyOnWrite and then the private field setters, and writeTo and getSerializedSize
 * emit only fields that differ from zero or false. Parsing runs through GeneratedMessageLite,
 * which calls dynamicMethod with MERGE_FROM_STREAM to fill an instance tag by tag;
 * MethodToInvokeSwitchMap turns the requested operation into a case number. Enum fields are stored
 * as raw ints and converted on read, so unknown numbers survive a round trip.
 */
package com.welvavex.bluebottle.remoteapi.protocolbuffers;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;

/**
 * The callback messages that the receiver's service sends to the driver. The nested callback enums
 * and value maps carry this class's name as their prefix.
 */
public final class BlueBottleCallBack {

    /**
     * Never instantiated; the class only groups the nested message types.
     */
    private BlueBottleCallBack() {
    }

    /** A position fix, sent with CALLBACK_ON_LOCATION_RECEIVED; angles in degrees, lengths in metres. */
    public static final class PositionUpdate extends GeneratedMessageLite<PositionUpdate, PositionUpdate.Builder> {
        /**
         * Private, so instances come only from the static block, from the NEW_MUTABLE_INSTANCE
         * case of dynamicMethod, and through builders.
         */
        private PositionUpdate() {
        }

        /**
         * Field numbers are part of the wire format, and the read tags in dynamicMethod are
         * derived from them. For example, field 1 with the 64-bit wire type gives tag 1 << 3 | 1 =
         * 9, so changing a number here also means changing the matching tag.
         */
        public static final int LATITUDE_FIELD_NUMBER = 1;
        /**
         * Unset and zero are the same state. A latitude of exactly 0.0 is never written and reads
         * back as 0.0, so a caller cannot tell a fix at zero from a missing value.
         */
        private double latitude_;

        public double getLatitude() {
            return latitude_;
        }

        /**
         * The private setters are reached only through Builder, whose setters call copyOnWrite
         * first.
         */
        private void setLatitude(double value) {
            latitude_ = value;
        }

        public static final int LONGITUDE_FIELD_NUMBER = 2;
        private double longitude_;

        public double getLongitude() {
            return longitude_;
        }

        private void setLongitude(double value) {
            longitude_ = value;
        }

        public static final int HEIGHT_FIELD_NUMBER = 3;
        private double height_;

        public double getHeight() {
            return height_;
        }

        private void setHeight(double value) {
            height_ = value;
        }

        public static final int SIGMA_NORTH_FIELD_NUMBER = 4;
        private double sigmaNorth_;

        public double getSigmaNorth() {
            return sigmaNorth_;
        }

        private void setSigmaNorth(double value) {
            sigmaNorth_ = value;
        }

        public static final int SIGMA_EAST_FIELD_NUMBER = 5;
        private double sigmaEast_;

        public double getSigmaEast() {
            return sigmaEast_;
        }

        private void setSigmaEast(double value) {
            sigmaEast_ = value;
        }

        public static final int SIGMA_UP_FIELD_NUMBER = 6;
        private double sigmaUp_;

        public double getSigmaUp() {
            return sigmaUp_;
        }

        private void setSigmaUp(double value) {
            sigmaUp_ = value;
        }

        public static final int COVARIANCE_NORTH_EAST_FIELD_NUMBER = 7;
        private double covarianceNorthEast_;

        public double getCovarianceNorthEast() {
            return covarianceNorthEast_;
        }

        private void setCovarianceNorthEast(double value) {
            covarianceNorthEast_ = value;
        }

        public static final int VELOCITY_NORTH_FIELD_NUMBER = 8;
        private double velocityNorth_;

        public double getVelocityNorth() {
            return velocityNorth_;
        }

        private void setVelocityNorth(double value) {
            velocityNorth_ = value;
        }

        public static final int VELOCITY_EAST_FIELD_NUMBER = 9;
        private double velocityEast_;

        public double getVelocityEast() {
            return velocityEast_;
        }

        private void setVelocityEast(double value) {
            velocityEast_ = value;
        }

        public static final int VELOCITY_DOWN_FIELD_NUMBER = 10;
        private double velocityDown_;

        public double getVelocityDown() {
            return velocityDown_;
        }

        private void setVelocityDown(double value) {
            velocityDown_ = value;
        }

        public static final int VERTICAL_VELOCITY_STD_DEV_FIELD_NUMBER = 11;
        private double verticalVelocityStdDev_;

        public double getVerticalVelocityStdDev() {
            return verticalVelocityStdDev_;
        }

        private void setVerticalVelocityStdDev(double value) {
            verticalVelocityStdDev_ = value;
        }

        public static final int HORIZONTAL_VELOCITY_STD_DEV_FIELD_NUMBER = 12;
        private double horizontalVelocityStdDev_;

        public double getHorizontalVelocityStdDev() {
            return horizontalVelocityStdDev_;
        }

        private void setHorizontalVelocityStdDev(double value) {
            horizontalVelocityStdDev_ = value;
        }

        public static final int SOLUTION_TYPE_FIELD_NUMBER = 13;
        /**
         * Held as the raw wire number rather than the enum, so a number this code does not know is
         * kept and written back unchanged.
         */
        private int solutionType_;

        /**
         * Maps the raw number through forNumber and substitutes UNRECOGNIZED for null. For
         * example, a stored 9 reads as UNRECOGNIZED while solutionType_ stays 9; an unset field
         * reads as SOLUTION_TYPE_AUTONOMOUS, the constant for 0.
         */
        public BlueBottleCallBack$BlueBottleSolutionType getSolutionType() {
            BlueBottleCallBack$BlueBottleSolutionType result = BlueBottleCallBack$BlueBottleSolutionType.forNumber(solutionType_);
            return result == null ? BlueBottleCallBack$BlueBottleSolutionType.UNRECOGNIZED : result;
        }

        private void setSolutionType(BlueBottleCallBack$BlueBottleSolutionType value) {
            // A null argument throws NullPointerException at getNumber; UNRECOGNIZED stores -1.
            solutionType_ = value.getNumber();
        }

        public static final int RTK_ERROR_STATUS_FIELD_NUMBER = 14;
        private int rtkErrorStatus_;

        /**
         * Same fallback as getSolutionType; an unset field reads as eRTK_POS_OK because 0 maps to
         * it.
         */
        public BlueBottleCallBack$RTKStatus getRtkErrorStatus() {
            BlueBottleCallBack$RTKStatus result = BlueBottleCallBack$RTKStatus.forNumber(rtkErrorStatus_);
            return result == null ? BlueBottleCallBack$RTKStatus.UNRECOGNIZED : result;
        }

        private void setRtkErrorStatus(BlueBottleCallBack$RTKStatus value) {
            rtkErrorStatus_ = value.getNumber();
        }

        public static final int RTX_POSITION_TYPE_FIELD_NUMBER = 15;
        private int rtxPositionType_;

        /**
         * An unset field gives eCenterpointRTXRAM, the constant numbered 0, not eNoMode.
         */
        public BlueBottleCallBack$RTKMode getRtxPositionType() {
            BlueBottleCallBack$RTKMode result = BlueBottleCallBack$RTKMode.forNumber(rtxPositionType_);
            return result == null ? BlueBottleCallBack$RTKMode.UNRECOGNIZED : result;
        }

        private void setRtxPositionType(BlueBottleCallBack$RTKMode value) {
            rtxPositionType_ = value.getNumber();
        }

        public static final int SATELLITE_COUNT_FIELD_NUMBER = 16;
        /**
         * Encoded as an int32 varint: small counts take one byte after the tag, while a negative
         * count would take ten.
         */
        private int satelliteCount_;

        public int getSatelliteCount() {
            return satelliteCount_;
        }

        private void setSatelliteCount(int value) {
            satelliteCount_ = value;
        }

        public static final int CORRECTION_AGE_FIELD_NUMBER = 17;
        private double correctionAge_;

        public double getCorrectionAge() {
            return correctionAge_;
        }

        private void setCorrectionAge(double value) {
            correctionAge_ = value;
        }

        public static final int GPS_WEEK_FIELD_NUMBER = 18;
        /**
         * Zero is omitted on the wire like every other default, so week 0 and an unset week read
         * back identically.
         */
        private int gpsWeek_;

        public int getGpsWeek() {
            return gpsWeek_;
        }

        private void setGpsWeek(int value) {
            gpsWeek_ = value;
        }

        public static final int GPS_TIME_OF_WEEK_FIELD_NUMBER = 19;
        private double gpsTimeOfWeek_;

        public double getGpsTimeOfWeek() {
            return gpsTimeOfWeek_;
        }

        private void setGpsTimeOfWeek(double value) {
            gpsTimeOfWeek_ = value;
        }

        public static final int UTC_SECONDS_FIELD_NUMBER = 20;
        private double utcSeconds_;

        public double getUtcSeconds() {
            return utcSeconds_;
        }

        private void setUtcSeconds(double value) {
            utcSeconds_ = value;
        }

        public static final int BASELINE_FIELD_NUMBER = 21;
        /**
         * Sent as field 21, separate from the three baseline components that follow; the message
         * does not tie the flag to those values.
         */
        private boolean baseline_;

        /**
         * Returns the stored flag itself, not whether the field was present; an unset field and an
         * explicit false both give false.
         */
        public boolean hasBaseline() {
            return baseline_;
        }

        private void setBaseline(boolean value) {
            baseline_ = value;
        }

        public static final int BASELINE_X_FIELD_NUMBER = 22;
        private double baselineX_;

        public double getBaselineX() {
            return baselineX_;
        }

        private void setBaselineX(double value) {
            baselineX_ = value;
        }

        public static final int BASELINE_Y_FIELD_NUMBER = 23;
        private double baselineY_;

        public double getBaselineY() {
            return baselineY_;
        }

        private void setBaselineY(double value) {
            baselineY_ = value;
        }

        public static final int BASELINE_Z_FIELD_NUMBER = 24;
        private double baselineZ_;

        public double getBaselineZ() {
            return baselineZ_;
        }

        private void setBaselineZ(double value) {
            baselineZ_ = value;
        }

        /**
         * Writes fields in ascending field number, skipping each one equal to 0, 0.0 or false; the
         * skipped ones come back as those same defaults when read. The double test uses !=, so
         * -0.0 counts as zero and is dropped (it reads back as +0.0), while NaN is written. The
         * set of fields written must match what getSerializedSize counts.
         */
        public void writeTo(CodedOutputStream output) throws IOException {
            if (latitude_ != 0D) {
                output.writeDouble(1, latitude_);
            }
            if (longitude_ != 0D) {
                output.writeDouble(2, longitude_);
            }
            if (height_ != 0D) {
                output.writeDouble(3, height_);
            }
            if (sigmaNorth_ != 0D) {
                output.writeDouble(4, sigmaNorth_);
            }
            if (sigmaEast_ != 0D) {
                output.writeDouble(5, sigmaEast_);
            }
            if (sigmaUp_ != 0D) {
                output.writeDouble(6, sigmaUp_);
            }
            if (covarianceNorthEast_ != 0D) {
                output.writeDouble(7, covarianceNorthEast_);
            }
            if (velocityNorth_ != 0D) {
                output.writeDouble(8, velocityNorth_);
            }
            if (velocityEast_ != 0D) {
                output.writeDouble(9, velocityEast_);
            }
            if (velocityDown_ != 0D) {
                output.writeDouble(10, velocityDown_);
            }
            if (verticalVelocityStdDev_ != 0D) {
                output.writeDouble(11, verticalVelocityStdDev_);
            }
            if (horizontalVelocityStdDev_ != 0D) {
                output.writeDouble(12, horizontalVelocityStdDev_);
            }
            // Enum fields are tested on their raw numbers, so UNRECOGNIZED stored as -1 is nonzero
            // and is written as a ten-byte varint.
            if (solutionType_ != 0) {
                output.writeEnum(13, solutionType_);
            }
            if (rtkErrorStatus_ != 0) {
                output.writeEnum(14, rtkErrorStatus_);
            }
            if (rtxPositionType_ != 0) {
                output.writeEnum(15, rtxPositionType_);
            }
            if (satelliteCount_ != 0) {
                output.writeInt32(16, satelliteCount_);
            }
            if (correctionAge_ != 0D) {
                output.writeDouble(17, correctionAge_);
            }
            if (gpsWeek_ != 0) {
                output.writeInt32(18, gpsWeek_);
            }
            if (gpsTimeOfWeek_ != 0D) {
                output.writeDouble(19, gpsTimeOfWeek_);
            }
            if (utcSeconds_ != 0D) {
                output.writeDouble(20, utcSeconds_);
            }
            // Only true is written, as the two-byte tag 168 followed by a single value byte.
            if (baseline_ != false) {
                output.writeBool(21, baseline_);
            }
            if (baselineX_ != 0D) {
                output.writeDouble(22, baselineX_);
            }
            if (baselineY_ != 0D) {
                output.writeDouble(23, baselineY_);
            }
            if (baselineZ_ != 0D) {
                output.writeDouble(24, baselineZ_);
            }
        }

        /**
         * Caches the total in memoizedSerializedSize, where -1 means not yet computed; once it
         * holds a value, later calls return it without checking the fields again.
         */
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            // A double numbered 1 to 15 costs 9 bytes, one tag byte plus eight value bytes, so a
            // message with only latitude and longitude set is 18 bytes. Fields 16 and up need a
            // two-byte tag, so correctionAge costs 10.
            if (latitude_ != 0D) {
                size += CodedOutputStream.computeDoubleSize(1, latitude_);
            }
            if (longitude_ != 0D) {
                size += CodedOutputStream.computeDoubleSize(2, longitude_);
            }
            if (height_ != 0D) {
                size += CodedOutputStream.computeDoubleSize(3, height_);
            }
            if (sigmaNorth_ != 0D) {
                size += CodedOutputStream.computeDoubleSize(4, sigmaNorth_);
            }
            if (sigmaEast_ != 0D) {
                size += CodedOutputStream.computeDoubleSize(5, sigmaEast_);
            }
            if (sigmaUp_ != 0D) {
                size += CodedOutputStream.computeDoubleSize(6, sigmaUp_);
            }
            if (covarianceNorthEast_ != 0D) {
                size += CodedOutputStream.computeDoubleSize(7, covarianceNorthEast_);
            }
            if (velocityNorth_ != 0D) {
                size += CodedOutputStream.computeDoubleSize(8, velocityNorth_);
            }
            if (velocityEast_ != 0D) {
                size += CodedOutputStream.computeDoubleSize(9, velocityEast_);
            }
            if (velocityDown_ != 0D) {
                size += CodedOutputStream.computeDoubleSize(10, velocityDown_);
            }
            if (verticalVelocityStdDev_ != 0D) {
                size += CodedOutputStream.computeDoubleSize(11, verticalVelocityStdDev_);
            }
            if (horizontalVelocityStdDev_ != 0D) {
                size += CodedOutputStream.computeDoubleSize(12, horizontalVelocityStdDev_);
            }
            if (solutionType_ != 0) {
                // Enum size follows the value: a number from 1 to 127 costs one tag byte plus one
                // value byte, so solution type 2 adds 2 bytes.
                size += CodedOutputStream.computeEnumSize(13, solutionType_);
            }
            if (rtkErrorStatus_ != 0) {
                size += CodedOutputStream.computeEnumSize(14, rtkErrorStatus_);
            }
            if (rtxPositionType_ != 0) {
                size += CodedOutputStream.computeEnumSize(15, rtxPositionType_);
            }
            if (satelliteCount_ != 0) {
                // Field 16 needs a two-byte tag, so 12 satellites add 3 bytes, and a negative
                // count would add 12.
                size += CodedOutputStream.computeInt32Size(16, satelliteCount_);
            }
            if (correctionAge_ != 0D) {
                size += CodedOutputStream.computeDoubleSize(17, correctionAge_);
            }
            if (gpsWeek_ != 0) {
                size += CodedOutputStream.computeInt32Size(18, gpsWeek_);
            }
            if (gpsTimeOfWeek_ != 0D) {
                size += CodedOutputStream.computeDoubleSize(19, gpsTimeOfWeek_);
            }
            if (utcSeconds_ != 0D) {
                size += CodedOutputStream.computeDoubleSize(20, utcSeconds_);
            }
            if (baseline_ != false) {
                // A true flag adds 3 bytes here: a two-byte tag for field 21 plus one value byte.
                size += CodedOutputStream.computeBoolSize(21, baseline_);
            }
            if (baselineX_ != 0D) {
                size += CodedOutputStream.computeDoubleSize(22, baselineX_);
            }
            if (baselineY_ != 0D) {
                size += CodedOutputStream.computeDoubleSize(23, baselineY_);
            }
            if (baselineZ_ != 0D) {
                size += CodedOutputStream.computeDoubleSize(24, baselineZ_);
            }
            // Stored only after every field has been summed, so a partly computed total is never
            // cached.
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Parses one complete byte array with no length prefix. Malformed input throws
         * InvalidProtocolBufferException, and an empty array gives a message with every field at
         * its default.
         */
        public static PositionUpdate parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        /**
         * DEFAULT_INSTANCE.toBuilder() reaches the NEW_BUILDER case of dynamicMethod, giving a
         * builder seeded from the default values.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Setters return this so that calls can be chained; each one forwards to the message's
         * private setter of the same name.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<PositionUpdate, Builder> {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            public Builder setLatitude(double value) {
                // copyOnWrite comes first, so that a message already returned by build is not
                // changed by later setter calls on the same builder.
                copyOnWrite();
                instance.setLatitude(value);
                return this;
            }

            public Builder setLongitude(double value) {
                copyOnWrite();
                instance.setLongitude(value);
                return this;
            }

            public Builder setHeight(double value) {
                copyOnWrite();
                instance.setHeight(value);
                return this;
            }

            public Builder setSigmaNorth(double value) {
                copyOnWrite();
                instance.setSigmaNorth(value);
                return this;
            }

            public Builder setSigmaEast(double value) {
                copyOnWrite();
                instance.setSigmaEast(value);
                return this;
            }

            public Builder setSigmaUp(double value) {
                copyOnWrite();
                instance.setSigmaUp(value);
                return this;
            }

            public Builder setCovarianceNorthEast(double value) {
                copyOnWrite();
                instance.setCovarianceNorthEast(value);
                return this;
            }

            public Builder setVelocityNorth(double value) {
                copyOnWrite();
                instance.setVelocityNorth(value);
                return this;
            }

            public Builder setVelocityEast(double value) {
                copyOnWrite();
                instance.setVelocityEast(value);
                return this;
            }

            public Builder setVelocityDown(double value) {
                copyOnWrite();
                instance.setVelocityDown(value);
                return this;
            }

            public Builder setVerticalVelocityStdDev(double value) {
                copyOnWrite();
                instance.setVerticalVelocityStdDev(value);
                return this;
            }

            public Builder setHorizontalVelocityStdDev(double value) {
                copyOnWrite();
                instance.setHorizontalVelocityStdDev(value);
                return this;
            }

            /**
             * The enum is reduced to its number in the private setter, so UNRECOGNIZED stores -1
             * and null throws NullPointerException.
             */
            public Builder setSolutionType(BlueBottleCallBack$BlueBottleSolutionType value) {
                copyOnWrite();
                instance.setSolutionType(value);
                return this;
            }

            public Builder setRtkErrorStatus(BlueBottleCallBack$RTKStatus value) {
                copyOnWrite();
                instance.setRtkErrorStatus(value);
                return this;
            }

            public Builder setRtxPositionType(BlueBottleCallBack$RTKMode value) {
                copyOnWrite();
                instance.setRtxPositionType(value);
                return this;
            }

            public Builder setSatelliteCount(int value) {
                copyOnWrite();
                instance.setSatelliteCount(value);
                return this;
            }

            public Builder setCorrectionAge(double value) {
                copyOnWrite();
                instance.setCorrectionAge(value);
                return this;
            }

            public Builder setGpsWeek(int value) {
                copyOnWrite();
                instance.setGpsWeek(value);
                return this;
            }

            public Builder setGpsTimeOfWeek(double value) {
                copyOnWrite();
                instance.setGpsTimeOfWeek(value);
                return this;
            }

            public Builder setUtcSeconds(double value) {
                copyOnWrite();
                instance.setUtcSeconds(value);
                return this;
            }

            public Builder setBaseline(boolean value) {
                copyOnWrite();
                instance.setBaseline(value);
                return this;
            }

            public Builder setBaselineX(double value) {
                copyOnWrite();
                instance.setBaselineX(value);
                return this;
            }

            public Builder setBaselineY(double value) {
                copyOnWrite();
                instance.setBaselineY(value);
                return this;
            }

            public Builder setBaselineZ(double value) {
                copyOnWrite();
                instance.setBaselineZ(value);
                return this;
            }
        }

        /**
         * The runtime's single entry point for per-type work. The ordinal of the requested
         * MethodToInvoke is turned into 1 to 8 through MethodToInvokeSwitchMap, and each case does
         * one job. An operation whose ordinal has no mapping gets 0 and ends at the
         * UnsupportedOperationException at the bottom.
         */
        @Override
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
            switch (MethodToInvokeSwitchMap.$SwitchMap$com$google$protobuf$GeneratedMessageLite$MethodToInvoke[method.ordinal()]) {
                case 1:
                    return new PositionUpdate();
                // The message has no required fields, so every instance counts as initialized and
                // a non-null answer is returned.
                case 2:
                    return DEFAULT_INSTANCE;
                // Nothing to freeze: all fields are primitives, so making an instance immutable
                // needs no per-field work.
                case 3:
                    return null;
                case 4:
                    return new Builder();
                // Used for merging and equality. For each field the visitor gets both values, with
                // a nonzero test standing in for presence, so during a merge a nonzero value in
                // other replaces this one while a zero in other leaves it alone.
                case 5: {
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                    PositionUpdate other = (PositionUpdate) arg1;
                    // For example, merging a latitude of 51.5 into a message holding 48.1 gives
                    // 51.5, while merging 0.0 keeps 48.1.
                    latitude_ = visitor.visitDouble(latitude_ != 0D, latitude_, other.latitude_ != 0D, other.latitude_);
                    longitude_ = visitor.visitDouble(longitude_ != 0D, longitude_, other.longitude_ != 0D, other.longitude_);
                    height_ = visitor.visitDouble(height_ != 0D, height_, other.height_ != 0D, other.height_);
                    sigmaNorth_ = visitor.visitDouble(sigmaNorth_ != 0D, sigmaNorth_, other.sigmaNorth_ != 0D, other.sigmaNorth_);
                    sigmaEast_ = visitor.visitDouble(sigmaEast_ != 0D, sigmaEast_, other.sigmaEast_ != 0D, other.sigmaEast_);
                    sigmaUp_ = visitor.visitDouble(sigmaUp_ != 0D, sigmaUp_, other.sigmaUp_ != 0D, other.sigmaUp_);
                    covarianceNorthEast_ = visitor.visitDouble(covarianceNorthEast_ != 0D, covarianceNorthEast_, other.covarianceNorthEast_ != 0D, other.covarianceNorthEast_);
                    velocityNorth_ = visitor.visitDouble(velocityNorth_ != 0D, velocityNorth_, other.velocityNorth_ != 0D, other.velocityNorth_);
                    velocityEast_ = visitor.visitDouble(velocityEast_ != 0D, velocityEast_, other.velocityEast_ != 0D, other.velocityEast_);
                    velocityDown_ = visitor.visitDouble(velocityDown_ != 0D, velocityDown_, other.velocityDown_ != 0D, other.velocityDown_);
                    verticalVelocityStdDev_ = visitor.visitDouble(verticalVelocityStdDev_ != 0D, verticalVelocityStdDev_, other.verticalVelocityStdDev_ != 0D, other.verticalVelocityStdDev_);
                    horizontalVelocityStdDev_ = visitor.visitDouble(horizontalVelocityStdDev_ != 0D, horizontalVelocityStdDev_, other.horizontalVelocityStdDev_ != 0D, other.horizontalVelocityStdDev_);
                    solutionType_ = visitor.visitInt(solutionType_ != 0, solutionType_, other.solutionType_ != 0, other.solutionType_);
                    rtkErrorStatus_ = visitor.visitInt(rtkErrorStatus_ != 0, rtkErrorStatus_, other.rtkErrorStatus_ != 0, other.rtkErrorStatus_);
                    rtxPositionType_ = visitor.visitInt(rtxPositionType_ != 0, rtxPositionType_, other.rtxPositionType_ != 0, other.rtxPositionType_);
                    satelliteCount_ = visitor.visitInt(satelliteCount_ != 0, satelliteCount_, other.satelliteCount_ != 0, other.satelliteCount_);
                    correctionAge_ = visitor.visitDouble(correctionAge_ != 0D, correctionAge_, other.correctionAge_ != 0D, other.correctionAge_);
                    gpsWeek_ = visitor.visitInt(gpsWeek_ != 0, gpsWeek_, other.gpsWeek_ != 0, other.gpsWeek_);
                    gpsTimeOfWeek_ = visitor.visitDouble(gpsTimeOfWeek_ != 0D, gpsTimeOfWeek_, other.gpsTimeOfWeek_ != 0D, other.gpsTimeOfWeek_);
                    utcSeconds_ = visitor.visitDouble(utcSeconds_ != 0D, utcSeconds_, other.utcSeconds_ != 0D, other.utcSeconds_);
                    baseline_ = visitor.visitBoolean(baseline_ != false, baseline_, other.baseline_ != false, other.baseline_);
                    baselineX_ = visitor.visitDouble(baselineX_ != 0D, baselineX_, other.baselineX_ != 0D, other.baselineX_);
                    baselineY_ = visitor.visitDouble(baselineY_ != 0D, baselineY_, other.baselineY_ != 0D, other.baselineY_);
                    baselineZ_ = visitor.visitDouble(baselineZ_ != 0D, baselineZ_, other.baselineZ_ != 0D, other.baselineZ_);
                    return this;
                }
                // Reads tags until readTag returns 0 at the end of input, or skipField reports an
                // end-group tag. Each known tag stores one field, and a repeated tag overwrites
                // the earlier value, so the last occurrence wins.
                case 6: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    try {
                        boolean done = false;
                        while (!done) {
                            // A tag is the field number << 3 | wire type, with doubles on wire
                            // type 1 and ints, enums and bools on 0. Field 13 therefore gives 104,
                            // field 16 gives 128 and field 17 gives 137.
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                case 9:
                                    latitude_ = input.readDouble();
                                    break;
                                case 17:
                                    longitude_ = input.readDouble();
                                    break;
                                case 25:
                                    height_ = input.readDouble();
                                    break;
                                case 33:
                                    sigmaNorth_ = input.readDouble();
                                    break;
                                case 41:
                                    sigmaEast_ = input.readDouble();
                                    break;
                                case 49:
                                    sigmaUp_ = input.readDouble();
                                    break;
                                case 57:
                                    covarianceNorthEast_ = input.readDouble();
                                    break;
                                case 65:
                                    velocityNorth_ = input.readDouble();
                                    break;
                                case 73:
                                    velocityEast_ = input.readDouble();
                                    break;
                                case 81:
                                    velocityDown_ = input.readDouble();
                                    break;
                                case 89:
                                    verticalVelocityStdDev_ = input.readDouble();
                                    break;
                                case 97:
                                    horizontalVelocityStdDev_ = input.readDouble();
                                    break;
                                case 104:
                                    // readEnum keeps any number, known or not; the getters decide
                                    // later whether it maps to a constant.
                                    solutionType_ = input.readEnum();
                                    break;
                                case 112:
                                    rtkErrorStatus_ = input.readEnum();
                                    break;
                                case 120:
                                    rtxPositionType_ = input.readEnum();
                                    break;
                                case 128:
                                    satelliteCount_ = input.readInt32();
                                    break;
                                case 137:
                                    correctionAge_ = input.readDouble();
                                    break;
                                case 144:
                                    gpsWeek_ = input.readInt32();
                                    break;
                                case 153:
                                    gpsTimeOfWeek_ = input.readDouble();
                                    break;
                                case 161:
                                    utcSeconds_ = input.readDouble();
                                    break;
                                case 168:
                                    baseline_ = input.readBool();
                                    break;
                                case 177:
                                    baselineX_ = input.readDouble();
                                    break;
                                case 185:
                                    baselineY_ = input.readDouble();
                                    break;
                                case 193:
                                    baselineZ_ = input.readDouble();
                                    break;
                                // Unknown tags are skipped rather than kept, so their data is not
                                // written back by writeTo.
                                default:
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Parse errors leave as a RuntimeException wrapping the protobuf
                        // exception, with this partly filled instance attached; the runtime
                        // unwraps the cause for callers of parseFrom.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        // A plain IOException is first converted into
                        // InvalidProtocolBufferException, so callers see a single exception type.
                        throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                    }
                    // The return value is not the parsed result; the fields were written into this
                    // instance.
                    return DEFAULT_INSTANCE;
                }
                case 7:
                    return DEFAULT_INSTANCE;
                // The parser is created lazily with double-checked locking. PARSER is volatile, so
                // a thread that sees it non-null also sees it fully built.
                case 8:
                    if (PARSER == null) {
                        synchronized (PositionUpdate.class) {
                            if (PARSER == null) {
                                PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<PositionUpdate>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
            }
            throw new UnsupportedOperationException();
        }

        /**
         * Created and frozen in the static block below. Builders and parsing start from it, so its
         * fields must stay at their defaults.
         */
        private static final PositionUpdate DEFAULT_INSTANCE;
        private static volatile Parser<PositionUpdate> PARSER;

        static {
            // Runs when the class initializes, before any builder can exist, because Builder's
            // constructor passes DEFAULT_INSTANCE to its superclass.
            DEFAULT_INSTANCE = new PositionUpdate();
            DEFAULT_INSTANCE.makeImmutable();
        }
    }

    /** One satellite of a CALLBACK_ON_SATELLITE_DATA_RECEIVED list; each is written length-delimited. */
    public static final class SatelliteInfo extends GeneratedMessageLite<SatelliteInfo, SatelliteInfo.Builder> {
        /**
         * Private, as in PositionUpdate; instances come from the default, the runtime and
         * builders.
         */
        private SatelliteInfo() {
        }

        public static final int NUMBER_FIELD_NUMBER = 1;
        /**
         * This message's own number field, unrelated to the getNumber methods of the enums. A zero
         * number is not written and reads back as 0.
         */
        private int number_;

        public int getNumber() {
            return number_;
        }

        private void setNumber(int value) {
            number_ = value;
        }

        public static final int TYPE_FIELD_NUMBER = 2;
        private int type_;

        /**
         * Unknown type numbers read as UNRECOGNIZED, while type_ keeps the raw value for
         * re-serialization.
         */
        public BlueBottleSatelliteType.SatelliteType getType() {
            BlueBottleSatelliteType.SatelliteType result = BlueBottleSatelliteType.SatelliteType.forNumber(type_);
            return result == null ? BlueBottleSatelliteType.SatelliteType.UNRECOGNIZED : result;
        }

        private void setType(BlueBottleSatelliteType.SatelliteType value) {
            type_ = value.getNumber();
        }

        public static final int AZIMUTH_FIELD_NUMBER = 3;
        private double azimuth_;

        public double getAzimuth() {
            return azimuth_;
        }

        private void setAzimuth(double value) {
            azimuth_ = value;
        }

        public static final int ELEVATION_FIELD_NUMBER = 4;
        private double elevation_;

        public double getElevation() {
            return elevation_;
        }

        private void setElevation(double value) {
            elevation_ = value;
        }

        public static final int SNR_L1_FIELD_NUMBER = 5;
        private double snrL1_;

        public double getSnrL1() {
            return snrL1_;
        }

        private void setSnrL1(double value) {
            snrL1_ = value;
        }

        public static final int SNR_L2_FIELD_NUMBER = 6;
        private double snrL2_;

        public double getSnrL2() {
            return snrL2_;
        }

        private void setSnrL2(double value) {
            snrL2_ = value;
        }

        public static final int VALID_FIELD_NUMBER = 7;
        private boolean valid_;

        /**
         * valid, tracked and used are independent flags. False is both the unset and the default
         * state, and only true values reach the wire.
         */
        public boolean isValid() {
            return valid_;
        }

        private void setValid(boolean value) {
            valid_ = value;
        }

        public static final int TRACKED_FIELD_NUMBER = 8;
        private boolean tracked_;

        public boolean isTracked() {
            return tracked_;
        }

        private void setTracked(boolean value) {
            tracked_ = value;
        }

        public static final int USED_FIELD_NUMBER = 9;
        private boolean used_;

        public boolean isUsed() {
            return used_;
        }

        private void setUsed(boolean value) {
            used_ = value;
        }

        /**
         * Same skip-the-default rule as PositionUpdate. All nine fields are numbered below 16, so
         * every tag is a single byte.
         */
        public void writeTo(CodedOutputStream output) throws IOException {
            if (number_ != 0) {
                output.writeInt32(1, number_);
            }
            if (type_ != 0) {
                output.writeEnum(2, type_);
            }
            if (azimuth_ != 0D) {
                output.writeDouble(3, azimuth_);
            }
            if (elevation_ != 0D) {
                output.writeDouble(4, elevation_);
            }
            if (snrL1_ != 0D) {
                output.writeDouble(5, snrL1_);
            }
            if (snrL2_ != 0D) {
                output.writeDouble(6, snrL2_);
            }
            if (valid_ != false) {
                output.writeBool(7, valid_);
            }
            if (tracked_ != false) {
                output.writeBool(8, tracked_);
            }
            if (used_ != false) {
                output.writeBool(9, used_);
            }
        }

        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }

            // Example: number 5, azimuth and elevation set, valid and tracked true gives 2 + 9 + 9
            // + 2 + 2 = 24 bytes.
            size = 0;
            if (number_ != 0) {
                size += CodedOutputStream.computeInt32Size(1, number_);
            }
            if (type_ != 0) {
                size += CodedOutputStream.computeEnumSize(2, type_);
            }
            if (azimuth_ != 0D) {
                size += CodedOutputStream.computeDoubleSize(3, azimuth_);
            }
            if (elevation_ != 0D) {
                size += CodedOutputStream.computeDoubleSize(4, elevation_);
            }
            if (snrL1_ != 0D) {
                size += CodedOutputStream.computeDoubleSize(5, snrL1_);
            }
            if (snrL2_ != 0D) {
                size += CodedOutputStream.computeDoubleSize(6, snrL2_);
            }
            if (valid_ != false) {
                size += CodedOutputStream.computeBoolSize(7, valid_);
            }
            if (tracked_ != false) {
                size += CodedOutputStream.computeBoolSize(8, tracked_);
            }
            if (used_ != false) {
                size += CodedOutputStream.computeBoolSize(9, used_);
            }
            // Cached like PositionUpdate's size; -1 in memoizedSerializedSize means not yet
            // computed.
            memoizedSerializedSize = size;
            return size;
        }

        public static SatelliteInfo parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        /**
         * Reads one varint length prefix and then exactly that many bytes, so a stream can hold
         * several SatelliteInfo messages back to back. It returns null when the stream is already
         * at its end, which lets a reading loop stop.
         */
        public static SatelliteInfo parseDelimitedFrom(InputStream input) throws IOException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static final class Builder extends GeneratedMessageLite.Builder<SatelliteInfo, Builder> {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            public Builder setNumber(int value) {
                copyOnWrite();
                instance.setNumber(value);
                return this;
            }

            /**
             * The enum is stored as its number; UNRECOGNIZED or null behave as described for the
             * solution-type setter.
             */
            public Builder setType(BlueBottleSatelliteType.SatelliteType value) {
                copyOnWrite();
                instance.setType(value);
                return this;
            }

            public Builder setAzimuth(double value) {
                copyOnWrite();
                instance.setAzimuth(value);
                return this;
            }

            public Builder setElevation(double value) {
                copyOnWrite();
                instance.setElevation(value);
                return this;
            }

            public Builder setSnrL1(double value) {
                copyOnWrite();
                instance.setSnrL1(value);
                return this;
            }

            public Builder setSnrL2(double value) {
                copyOnWrite();
                instance.setSnrL2(value);
                return this;
            }

            public Builder setValid(boolean value) {
                copyOnWrite();
                instance.setValid(value);
                return this;
            }

            public Builder setTracked(boolean value) {
                copyOnWrite();
                instance.setTracked(value);
                return this;
            }

            public Builder setUsed(boolean value) {
                copyOnWrite();
                instance.setUsed(value);
                return this;
            }
        }

        @Override
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
            switch (MethodToInvokeSwitchMap.$SwitchMap$com$google$protobuf$GeneratedMessageLite$MethodToInvoke[method.ordinal()]) {
                case 1:
                    return new SatelliteInfo();
                case 2:
                    return DEFAULT_INSTANCE;
                case 3:
                    return null;
                case 4:
                    return new Builder();
                // The same per-field visit as in PositionUpdate; during a merge a false flag in
                // other never clears a true one.
                case 5: {
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                    SatelliteInfo other = (SatelliteInfo) arg1;
                    number_ = visitor.visitInt(number_ != 0, number_, other.number_ != 0, other.number_);
                    type_ = visitor.visitInt(type_ != 0, type_, other.type_ != 0, other.type_);
                    azimuth_ = visitor.visitDouble(azimuth_ != 0D, azimuth_, other.azimuth_ != 0D, other.azimuth_);
                    elevation_ = visitor.visitDouble(elevation_ != 0D, elevation_, other.elevation_ != 0D, other.elevation_);
                    snrL1_ = visitor.visitDouble(snrL1_ != 0D, snrL1_, other.snrL1_ != 0D, other.snrL1_);
                    snrL2_ = visitor.visitDouble(snrL2_ != 0D, snrL2_, other.snrL2_ != 0D, other.snrL2_);
                    valid_ = visitor.visitBoolean(valid_ != false, valid_, other.valid_ != false, other.valid_);
                    tracked_ = visitor.visitBoolean(tracked_ != false, tracked_, other.tracked_ != false, other.tracked_);
                    used_ = visitor.visitBoolean(used_ != false, used_, other.used_ != false, other.used_);
                    return this;
                }
                case 6: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    try {
                        boolean done = false;
                        while (!done) {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                // Varint fields 1, 2, 7, 8 and 9 give tags 8, 16, 56, 64 and 72;
                                // double fields 3 to 6 give 25 to 49 in steps of 8.
                                case 8:
                                    number_ = input.readInt32();
                                    break;
                                case 16:
                                    type_ = input.readEnum();
                                    break;
                                case 25:
                                    azimuth_ = input.readDouble();
                                    break;
                                case 33:
                                    elevation_ = input.readDouble();
                                    break;
                                case 41:
                                    snrL1_ = input.readDouble();
                                    break;
                                case 49:
                                    snrL2_ = input.readDouble();
                                    break;
                                case 56:
                                    valid_ = input.readBool();
                                    break;
                                case 64:
                                    tracked_ = input.readBool();
                                    break;
                                case 72:
                                    used_ = input.readBool();
                                    break;
                                // Unknown fields are dropped, as in PositionUpdate.
                                default:
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Errors are wrapped and carry the partial instance, as in PositionUpdate.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                    }
                    // Fields land in this instance; the returned default is not the result.
                    return DEFAULT_INSTANCE;
                }
                case 7:
                    return DEFAULT_INSTANCE;
                case 8:
                    // Lazy parser with the same double-checked locking on the volatile PARSER.
                    if (PARSER == null) {
                        synchronized (SatelliteInfo.class) {
                            if (PARSER == null) {
                                PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<SatelliteInfo>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
            }
            throw new UnsupportedOperationException();
        }

        private static final SatelliteInfo DEFAULT_INSTANCE;
        private static volatile Parser<SatelliteInfo> PARSER;

        static {
            // Frozen at class initialization, before the first builder or parse.
            DEFAULT_INSTANCE = new SatelliteInfo();
            DEFAULT_INSTANCE.makeImmutable();
        }
    }

    /** The receiver time and satellite count that data logging reads. */
    public static final class GnssStatus extends GeneratedMessageLite<GnssStatus, GnssStatus.Builder> {
        private GnssStatus() {
        }

        /**
         * GnssStatus numbers its fields 1 to 3 independently of PositionUpdate, so its seconds are
         * field 2 here while PositionUpdate uses 19 for time of week.
         */
        public static final int GPS_WEEK_FIELD_NUMBER = 1;
        private int gpsWeek_;

        public int getGpsWeek() {
            return gpsWeek_;
        }

        private void setGpsWeek(int value) {
            gpsWeek_ = value;
        }

        public static final int GPS_SECONDS_FIELD_NUMBER = 2;
        private double gpsSeconds_;

        public double getGpsSeconds() {
            return gpsSeconds_;
        }

        private void setGpsSeconds(double value) {
            gpsSeconds_ = value;
        }

        public static final int SATELLITE_COUNT_FIELD_NUMBER = 3;
        private int satelliteCount_;

        public int getSatelliteCount() {
            return satelliteCount_;
        }

        private void setSatelliteCount(int value) {
            satelliteCount_ = value;
        }

        /**
         * At most three fields are written, so a message holding all zeros serializes to zero
         * bytes.
         */
        public void writeTo(CodedOutputStream output) throws IOException {
            if (gpsWeek_ != 0) {
                output.writeInt32(1, gpsWeek_);
            }
            if (gpsSeconds_ != 0D) {
                output.writeDouble(2, gpsSeconds_);
            }
            if (satelliteCount_ != 0) {
                output.writeInt32(3, satelliteCount_);
            }
        }

        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }

            // Example: week 2200, seconds 345600.0 and 14 satellites give 3 + 9 + 2 = 14 bytes,
            // because 2200 needs a two-byte varint after its tag byte.
            size = 0;
            if (gpsWeek_ != 0) {
                size += CodedOutputStream.computeInt32Size(1, gpsWeek_);
            }
            if (gpsSeconds_ != 0D) {
                size += CodedOutputStream.computeDoubleSize(2, gpsSeconds_);
            }
            if (satelliteCount_ != 0) {
                size += CodedOutputStream.computeInt32Size(3, satelliteCount_);
            }
            memoizedSerializedSize = size;
            return size;
        }

        public static GnssStatus parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static final class Builder extends GeneratedMessageLite.Builder<GnssStatus, Builder> {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            /**
             * Like every builder setter here, copies before writing and returns this for chaining.
             */
            public Builder setGpsWeek(int value) {
                copyOnWrite();
                instance.setGpsWeek(value);
                return this;
            }

            public Builder setGpsSeconds(double value) {
                copyOnWrite();
                instance.setGpsSeconds(value);
                return this;
            }

            public Builder setSatelliteCount(int value) {
                copyOnWrite();
                instance.setSatelliteCount(value);
                return this;
            }
        }

        @Override
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
            switch (MethodToInvokeSwitchMap.$SwitchMap$com$google$protobuf$GeneratedMessageLite$MethodToInvoke[method.ordinal()]) {
                case 1:
                    return new GnssStatus();
                case 2:
                    return DEFAULT_INSTANCE;
                case 3:
                    return null;
                case 4:
                    return new Builder();
                // Same visit rule as the other messages: a zero in other keeps the current value.
                case 5: {
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                    GnssStatus other = (GnssStatus) arg1;
                    gpsWeek_ = visitor.visitInt(gpsWeek_ != 0, gpsWeek_, other.gpsWeek_ != 0, other.gpsWeek_);
                    gpsSeconds_ = visitor.visitDouble(gpsSeconds_ != 0D, gpsSeconds_, other.gpsSeconds_ != 0D, other.gpsSeconds_);
                    satelliteCount_ = visitor.visitInt(satelliteCount_ != 0, satelliteCount_, other.satelliteCount_ != 0, other.satelliteCount_);
                    return this;
                }
                case 6: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    try {
                        boolean done = false;
                        while (!done) {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                // Tags 8, 17 and 24 are fields 1 to 3 with wire types varint,
                                // 64-bit and varint.
                                case 8:
                                    gpsWeek_ = input.readInt32();
                                    break;
                                case 17:
                                    gpsSeconds_ = input.readDouble();
                                    break;
                                case 24:
                                    satelliteCount_ = input.readInt32();
                                    break;
                                // Any other tag is skipped; only an end-group tag, reported by
                                // skipField returning false, stops the loop.
                                default:
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // A parse failure surfaces as a RuntimeException wrapping
                        // InvalidProtocolBufferException with this instance attached.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                    }
                    return DEFAULT_INSTANCE;
                }
                case 7:
                    return DEFAULT_INSTANCE;
                case 8:
                    // Lazily built parser, guarded by locking on the class and the volatile field.
                    if (PARSER == null) {
                        synchronized (GnssStatus.class) {
                            if (PARSER == null) {
                                PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<GnssStatus>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
            }
            throw new UnsupportedOperationException();
        }

        private static final GnssStatus DEFAULT_INSTANCE;
        private static volatile Parser<GnssStatus> PARSER;

        static {
            // Runs once at class initialization; the frozen instance seeds every builder and parse
            // of this type.
            DEFAULT_INSTANCE = new GnssStatus();
            DEFAULT_INSTANCE.makeImmutable();
        }
    }
}
