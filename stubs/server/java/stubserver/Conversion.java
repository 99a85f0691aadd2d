/*
 * Stand-in for the document conversion service ConversionToolUtils posts to: word/excel/image to PDF
 * and PDF to PNG images, done here with PDFBox and POI. Answers {"code":200,"result":...}, or
 * {"code":400,"msg":...} for input it cannot read.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import javax.imageio.ImageIO;
import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;

final class Conversion {
    private static final float SIZE = 11;
    private static final float LEADING = 14;
    private static final float MARGIN = 50;
    private static final PDRectangle PAGE = PDRectangle.A4;

    private Conversion() {}

    /** The answer for one conversion (the path after file-convert/), or null for an unknown one. */
    static JsonObject handle(String name, byte[] body) {
        try {
            JsonElement result = switch (name) {
                case "word-to-pdf" -> base64(wordToPdf(body));
                case "excel-to-pdf" -> base64(excelToPdf(body));
                case "image-to-pdf" -> base64(imageToPdf(body));
                case "pdf-to-image" -> pdfToImages(body);
                default -> null;
            };
            if (result == null) {
                return null;
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("code", 200);
            answer.add("result", result);
            return answer;
        } catch (Exception e) {
            return StubServer.error(400, "cannot convert: " + e.getMessage());
        }
    }

    private static byte[] wordToPdf(byte[] docx) throws IOException {
        try (XWPFDocument doc = new XWPFDocument(new ByteArrayInputStream(docx))) {
            List<String> lines = new ArrayList<>();
            for (XWPFParagraph p : doc.getParagraphs()) {
                lines.add(p.getText());
            }
            return textPdf(List.of(lines));
        }
    }

    /** Each sheet starts a new page; a row is its cells' text joined by tabs. */
    private static byte[] excelToPdf(byte[] xlsx) throws IOException {
        try (XSSFWorkbook book = new XSSFWorkbook(new ByteArrayInputStream(xlsx))) {
            DataFormatter format = new DataFormatter();
            format.setUseCachedValuesForFormulaCells(true);
            List<List<String>> sheets = new ArrayList<>();
            for (Sheet sheet : book) {
                List<String> lines = new ArrayList<>();
                for (Row row : sheet) {
                    List<String> cells = new ArrayList<>();
                    for (int c = 0; c < row.getLastCellNum(); c++) {
                        Cell cell = row.getCell(c);
                        cells.add(cell == null ? "" : format.formatCellValue(cell));
                    }
                    lines.add(String.join("\t", cells));
                }
                sheets.add(lines);
            }
            return textPdf(sheets);
        }
    }

    /** Body {"files":[Base64 image, ...]}: one page per image, sized to it. */
    private static byte[] imageToPdf(byte[] json) throws IOException {
        JsonArray files = StubServer.parse(json).getAsJsonObject().getAsJsonArray("files");
        if (files == null || files.size() == 0) {
            throw new IllegalArgumentException("no files");
        }
        try (PDDocument doc = new PDDocument()) {
            for (JsonElement file : files) {
                byte[] bytes = Base64.getMimeDecoder().decode(file.getAsString());
                PDImageXObject image = PDImageXObject.createFromByteArray(doc, bytes, "image");
                PDPage page = new PDPage(new PDRectangle(image.getWidth(), image.getHeight()));
                doc.addPage(page);
                try (PDPageContentStream cs = new PDPageContentStream(doc, page)) {
                    cs.drawImage(image, 0, 0);
                }
            }
            return save(doc);
        }
    }

    /** One PNG per page at 72 dpi, as a JSON array of Base64 strings. */
    private static JsonArray pdfToImages(byte[] pdf) throws IOException {
        try (PDDocument doc = Loader.loadPDF(pdf)) {
            PDFRenderer renderer = new PDFRenderer(doc);
            JsonArray images = new JsonArray();
            for (int i = 0; i < doc.getNumberOfPages(); i++) {
                BufferedImage image = renderer.renderImageWithDPI(i, 72);
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                ImageIO.write(image, "png", png);
                images.add(Base64.getEncoder().encodeToString(png.toByteArray()));
            }
            return images;
        }
    }

    /** Lines in Helvetica on A4 pages, wrapped to the width; each section starts a new page. */
    private static byte[] textPdf(List<List<String>> sections) throws IOException {
        try (PDDocument doc = new PDDocument()) {
            PDFont font = new PDType1Font(Standard14Fonts.FontName.HELVETICA);
            int perPage = (int) ((PAGE.getHeight() - 2 * MARGIN) / LEADING);
            for (List<String> section : sections) {
                List<String> lines = new ArrayList<>();
                for (String text : section) {
                    wrap(font, printable(font, text), lines);
                }
                int next = 0;
                do {
                    PDPage page = new PDPage(PAGE);
                    doc.addPage(page);
                    try (PDPageContentStream cs = new PDPageContentStream(doc, page)) {
                        cs.beginText();
                        cs.setFont(font, SIZE);
                        cs.setLeading(LEADING);
                        cs.newLineAtOffset(MARGIN, PAGE.getHeight() - MARGIN - SIZE);
                        for (int n = 0; n < perPage && next < lines.size(); n++, next++) {
                            cs.showText(lines.get(next));
                            cs.newLine();
                        }
                        cs.endText();
                    }
                } while (next < lines.size());
            }
            return save(doc);
        }
    }

    /** Tabs become spaces; characters the font cannot encode (CJK, emoji, ...) become '?'. Line breaks stay. */
    private static String printable(PDFont font, String text) {
        StringBuilder out = new StringBuilder();
        text.replace("\t", "    ").codePoints().forEach(cp -> {
            String c = new String(Character.toChars(cp));
            if (c.equals("\n") || c.equals("\r")) {
                out.append(c);
                return;
            }
            try {
                font.encode(c);
                out.append(c);
            } catch (IllegalArgumentException | IOException e) {
                out.append('?');
            }
        });
        return out.toString();
    }

    /** Splits at line breaks, then breaks each line at the last space (or character) that fits. */
    private static void wrap(PDFont font, String text, List<String> out) throws IOException {
        float max = PAGE.getWidth() - 2 * MARGIN;
        for (String rest : text.split("\r\n|\r|\n", -1)) {
            while (width(font, rest) > max) {
                int cut = 1;
                while (cut < rest.length() && width(font, rest.substring(0, cut + 1)) <= max) {
                    cut++;
                }
                int space = rest.lastIndexOf(' ', cut);
                if (space > 0) {
                    cut = space;
                }
                out.add(rest.substring(0, cut));
                rest = rest.substring(cut).stripLeading();
            }
            out.add(rest);
        }
    }

    private static float width(PDFont font, String s) throws IOException {
        return font.getStringWidth(s) / 1000 * SIZE;
    }

    private static byte[] save(PDDocument doc) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        doc.save(out);
        return out.toByteArray();
    }

    private static JsonElement base64(byte[] bytes) {
        return new JsonPrimitive(Base64.getEncoder().encodeToString(bytes));
    }
}
