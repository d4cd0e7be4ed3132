/*
 * Holds one protocol buffer nano message type, a, with ten optional fields: six strings and four
 * int64 values held as boxed Long, where null means absent. Field numbers run 1 to 10 in
 * declaration order, a through j. mergeFrom fills matching fields from tags until input ends.
 * computeSerializedSize and writeTo cover only non-null fields, in field-number order, and then
 * any unknown fields kept from parsing.
 */
package unnamed;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;

import java.io.IOException;

public interface kb {

    public static final class a extends ExtendableMessageNano<a> {

        public String a = null;
        public Long b = null;
        public String c = null;
        public String d = null;
        public String e = null;
        public Long f = null;
        public Long g = null;
        public String h = null;
        public Long i = null;
        public String j = null;

        @Override
        public MessageNano mergeFrom(CodedInputByteBufferNano protoInput) throws IOException {
            // Each tag is the field number times 8 plus the wire type. So 10 is field 1
            // length-delimited (1*8+2) and 16 is field 2 varint (2*8+0); string tags here end in 2
            // and int64 tags in 0, while tag 0 means end of input.
            do {
                int tag = protoInput.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10:
                        // If a field appears twice, the later value overwrites the earlier one.
                        a = protoInput.readString();
                        break;
                    case 16:
                        // An int64 is read as a varint, and boxing it as Long keeps a value of 0
                        // distinct from a field never set.
                        b = protoInput.readInt64();
                        break;
                    case 26:
                        c = protoInput.readString();
                        break;
                    case 34:
                        d = protoInput.readString();
                        break;
                    case 42:
                        e = protoInput.readString();
                        break;
                    case 48:
                        f = protoInput.readInt64();
                        break;
                    case 56:
                        g = protoInput.readInt64();
                        break;
                    case 66:
                        h = protoInput.readString();
                        break;
                    case 72:
                        i = protoInput.readInt64();
                        break;
                    case 82:
                        j = protoInput.readString();
                        break;
                    default:
                        // Unrecognised tags are stored in unknownFieldData so that writeTo can
                        // emit them again; storeUnknownField returns false on an end-group tag,
                        // which ends this message.
                        if (!storeUnknownField(protoInput, tag))
                            return this;
                }
            } while (true);
        }

        /**
         * A cachedSize of -1 marks the size as not yet computed, so the first getSerializedSize
         * call runs computeSerializedSize.
         */
        public a() {
            unknownFieldData = null;
            cachedSize = -1;
        }

        @Override
        protected final int computeSerializedSize() {
            // The base size counts the stored unknown fields, so parsed-but-unrecognised data is
            // included.
            int size = super.computeSerializedSize();
            if (a != null)
                size += CodedOutputByteBufferNano.computeStringSize(1, a);
            if (b != null)
                size += CodedOutputByteBufferNano.computeInt64Size(2, b);
            if (c != null)
                size += CodedOutputByteBufferNano.computeStringSize(3, c);
            if (d != null)
                size += CodedOutputByteBufferNano.computeStringSize(4, d);
            if (e != null)
                size += CodedOutputByteBufferNano.computeStringSize(5, e);
            if (f != null)
                size += CodedOutputByteBufferNano.computeInt64Size(6, f);
            if (g != null)
                size += CodedOutputByteBufferNano.computeInt64Size(7, g);
            if (h != null)
                size += CodedOutputByteBufferNano.computeStringSize(8, h);
            if (i != null)
                size += CodedOutputByteBufferNano.computeInt64Size(9, i);
            if (j != null)
                size += CodedOutputByteBufferNano.computeStringSize(10, j);
            return size;
        }

        @Override
        public final void writeTo(CodedOutputByteBufferNano protoOutput)
                throws IOException {
            // Writes must cover exactly the fields counted in computeSerializedSize, because that
            // size is used to lay out the buffer; known fields are written first, and super then
            // appends the unknown ones.
            if (a != null)
                protoOutput.writeString(1, a);
            if (b != null)
                protoOutput.writeInt64(2, b);
            if (c != null)
                protoOutput.writeString(3, c);
            if (d != null)
                protoOutput.writeString(4, d);
            if (e != null)
                protoOutput.writeString(5, e);
            if (f != null)
                protoOutput.writeInt64(6, f);
            if (g != null)
                protoOutput.writeInt64(7, g);
            if (h != null)
                protoOutput.writeString(8, h);
            if (i != null)
                protoOutput.writeInt64(9, i);
            if (j != null)
                protoOutput.writeString(10, j);
            super.writeTo(protoOutput);
        }
    }
}
