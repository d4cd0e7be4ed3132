package unnamed;

public interface kb {

    public static final class a extends agq<a> {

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

        /**
         * Reads tagged fields until tag 0 ends the input.
         */
        @Override
        public agw a(ago protoInput) {
            do {
                int tag = protoInput.a();
                // Each tag is the field number times 8 plus a type code: 2 for strings and 0 for
                // Longs. For example, 26 = 3*8+2 is c, and 72 = 9*8+0 is i.
                switch (tag) {
                    case 0:
                        return this;
                    case 10:
                        a = protoInput.c();
                        break;
                    case 16:
                        b = protoInput.f();
                        break;
                    case 26:
                        c = protoInput.c();
                        break;
                    case 34:
                        d = protoInput.c();
                        break;
                    case 42:
                        e = protoInput.c();
                        break;
                    case 48:
                        f = protoInput.f();
                        break;
                    case 56:
                        g = protoInput.f();
                        break;
                    case 66:
                        h = protoInput.c();
                        break;
                    case 72:
                        i = protoInput.f();
                        break;
                    case 82:
                        j = protoInput.c();
                        break;
                    default:
                        // Unknown tags go to the base class, and a false return from it stops
                        // parsing with the fields read so far.
                        if (!super.a(protoInput, tag))
                            return this;
                }
            } while (true);
        }

        public a() {
            U = null;
            V = -1;
        }

        /**
         * Counts the same set fields as the writer below, plus the base class part, so a field
         * added to one must be added to the other.
         */
        @Override
        protected final int a() {
            int size = super.a();
            if (a != null)
                size += agp.b(1, a);
            if (b != null)
                size += agp.b(2, b);
            if (c != null)
                size += agp.b(3, c);
            if (d != null)
                size += agp.b(4, d);
            if (e != null)
                size += agp.b(5, e);
            if (f != null)
                size += agp.b(6, f);
            if (g != null)
                size += agp.b(7, g);
            if (h != null)
                size += agp.b(8, h);
            if (i != null)
                size += agp.b(9, i);
            if (j != null)
                size += agp.b(10, j);
            return size;
        }

        /**
         * Writes only non-null fields, in field number order 1 to 10, and then the base class
         * part.
         */
        @Override
        public final void a(agp protoOutput)
                throws agp.a {
            if (a != null)
                protoOutput.a(1, a);
            if (b != null)
                protoOutput.a(2, b);
            if (c != null)
                protoOutput.a(3, c);
            if (d != null)
                protoOutput.a(4, d);
            if (e != null)
                protoOutput.a(5, e);
            if (f != null)
                protoOutput.a(6, f);
            if (g != null)
                protoOutput.a(7, g);
            if (h != null)
                protoOutput.a(8, h);
            if (i != null)
                protoOutput.a(9, i);
            if (j != null)
                protoOutput.a(10, j);
            super.a(protoOutput);
        }
    }
}
